package com.selmedor.xl.adapterfactory.events;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.client.events.tcBaseEvent;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcAdapterDataMap;
import com.selmedor.xl.dataobj.util.tcAdapterTaskException;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Vector;

/**
 * Base event for running an adapter. It holds the adapter's return value and, when the adapter is
 * finalized, writes that value to the targets its mappings name.
 */
public abstract class tcAdpEvent extends tcBaseEvent
{

    private static Logger logger = Logger.getLogger("Xellerate.Adapters");
    public String isAdpKey = "";
    public String isAdpName = "";
    /**
     * Selects the finalize path: "T" and "A" use the process mappings, "E" and "R" use the entity
     * mappings, and any other value skips finalizing. "A" adapters also never mark the milestone
     * Completed.
     */
    private String isAdpType = "";
    /**
     * The return value as a string. Each mapping row with a field length truncates it in place, so
     * later rows see the shortened value.
     */
    private String sAdpRetVal = "";
    private String isProcessTable = "";
    private String sOutColName = "";
    private boolean ibHasProcessForm = false;
    private tcAdapterDataMap ioDataMap;
    private boolean ibDebug = false;

    public String[] getRemoteManagerInfo(long lITResourceKey)
        throws tcAdapterTaskException
    {
        String sHeader = "tcAdpEvent/getRemoteManagerInfo";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", sHeader));
        // Holds two values. A slot stays null when fewer rows come back.
        String sRMInfo[] = new String[2];
        try
        {
            StringBuffer query = null;
            tcDataSet mRM1 = new tcDataSet();
            // Rows are sorted by field name in descending order, so each array index maps to the
            // same field on every call.
            query = new StringBuffer("SELECT svp.svp_field_value FROM svd svd, spd spd, svp svp\t WHERE spd.svd_key=svd.svd_key and  spd.spd_key=svp.spd_key and svd.svd_svr_type='Remote Manager' AND svp.svr_key in(SELECT svr.svr_child_key FROM svr svr WHERE svr.svr_key=").append(lITResourceKey).append(") ORDER BY spd.spd_field_name DESC");
            mRM1.setQuery(getDataBase(), query.toString());
            mRM1.executeQuery();
            if(mRM1.getRowCount() < 1)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, "No Remote Manager associated with current IT Resource."));
                throw new tcAdapterTaskException(isAdpName, "", "INTERNAL_ERROR", "No Remote Manager associated with current IT Resource.", "");
            }
            for(int i = 0; i < mRM1.getRowCount(); i++)
            {
                mRM1.goToRow(i);
                sRMInfo[i] = mRM1.getString("svp_field_value");
            }

        }
        catch(Exception ex)
        {
            // Every failure here, including the no-row case above, is logged and not rethrown.
            // Callers get the array as filled so far.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, ex.getMessage()), ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", sHeader));
        return sRMInfo;
    }

    private void finalizeProcessAdapter()
        throws Exception, tcAdapterTaskException
    {
        String sHeader = "tcAdpEvent/finalizeProcessAdapter";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", sHeader));
        boolean bResponseCodeMapped = false;
        // Return-value mappings for this milestone and adapter. The query text is also the cache
        // key, so each milestone and adapter pair gets its own cache entry.
        String sQuery = "select mav.spd_key,mav.mav_map_child_table_name, mav.mav_map_to, mav.mav_map_qualifier, mav.mav_map_value, mav.mav_field_length from mav mav, mil mil, adv adv where mav.mil_key = mil.mil_key and mil.mil_key = " + getDataObject().getString("mil_key") + " and mav.adv_key = adv.adv_key and adv.adv_name = 'Adapter return value' " + "and adv.adp_key = " + isAdpKey;
        try
        {
            String CacheKey = sQuery;
            tcDataSet mav = CacheUtil.getSetCachedQuery(getDataBase(), sQuery, CacheKey, "AdapterInformation");
            String sMapTo1 = "";
            int maxRows = 0;
            int i = 0;
            for(maxRows = mav.getRowCount(); i < maxRows; i++)
            {
                mav.goToRow(i);
                sMapTo1 = mav.getString("mav_map_to").trim();
                String sQualifier = mav.getString("mav_map_qualifier").trim();
                String sValue = mav.getString("mav_map_value").trim();
                String sSPDKey = mav.getString("spd_key");
                String sChildTableName = mav.getString("mav_map_child_table_name");
                int iLen = mav.getInt("mav_field_length");
                // Only a non-empty child table name is kept, and a later row overwrites an earlier
                // one.
                if(sChildTableName.length() > 0)
                    isProcessTable = sChildTableName;
                // Truncation changes sAdpRetVal for all later rows. For example, "ABCDEFGH" with
                // length 5 becomes "ABCDE", and a later row with length 10 still sees "ABCDE".
                if(iLen > 0)
                {
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", sHeader, (new StringBuffer()).append("Truncating ").append(sValue).append(" to ").append(iLen).append(" characters").toString(), ""));
                    if(sAdpRetVal.length() > iLen)
                        sAdpRetVal = sAdpRetVal.substring(0, iLen);
                }
                if(sMapTo1.equals("Organization Definition"))
                    updateOrganizationInfo(sQualifier);
                else
                if(sMapTo1.equals("User Definition"))
                    updateUserInfo(sQualifier);
                else
                if(sMapTo1.equals("Process Data"))
                    updateProcessFormFieldValue(sValue, sAdpRetVal);
                else
                if(sMapTo1.equals("Object Data"))
                    updateObjectFormFieldValue(sValue, sAdpRetVal);
                else
                if(sMapTo1.equals("Task Information"))
                    updateTaskInfo(sQualifier);
                else
                if(sMapTo1.equals("IT Resources"))
                    updateITResource(sSPDKey, sValue);
                else
                if(sMapTo1.equals("Response Code"))
                {
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", sHeader, "Mapped to Response Code", ""));
                    // An empty return value is sent as the literal text "null", so the response
                    // code is never blank.
                    if(sAdpRetVal.equals(""))
                        sAdpRetVal = "null";
                    updateSchItem("", sAdpRetVal, "");
                    bResponseCodeMapped = true;
                } else
                {
                    // An unknown Map To value stops processing, so later rows are not applied.
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, (new StringBuffer()).append("Adapter Execution Error: Invalid value for Map To: ").append(sMapTo1).toString()));
                    throw new tcAdapterTaskException(isAdpName, "", "INTERNAL_ERROR", (new StringBuffer()).append("Adapter Execution Error::finalizeProcessAdapter: Invalid value for Map To: ").append(sMapTo1).toString(), "");
                }
            }

            // Without a response code mapping the milestone is completed, except for type "A" adapters
            if(!bResponseCodeMapped)
            {
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", sHeader, "No Response Code specified. Updating milestone status to Completed", ""));
                if(!isAdpType.equals("A"))
                    updateSchItem("C", "", "");
            }
        }
        catch(tcAdapterTaskException tc)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, tc.getMessage()), tc);
            throw tc;
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, e.getMessage()), e);
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, "Adapter Execution Error: No additional information is available."));
            throw new tcAdapterTaskException(isAdpName, "", e.getMessage(), "Adapter Execution Error::finalizeProcessAdapter: No additional information is available.", "");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", sHeader));
        return;
    }

    private String getOutColumn()
        throws Exception, tcAdapterTaskException
    {
        String sHeader = "tcAdpEvent/getOutColumn";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", sHeader));
        // The output column is looked up once per event and reused afterwards.
        if(!sOutColName.equals(""))
            return sOutColName;
        String sQuery = "select dav.dav_map_to, dav.dav_map_qualifier, dav.dav_map_value from dav dav, dob dob, adv adv where dav.dav_map_to = 'Entity Field' and dav.dob_key = dob.dob_key and dob.dob_name = '" + getDobName() + "' and dav.adv_key = adv.adv_key and adv.adv_name = 'Adapter return value' " + "and adv.adp_key = " + isAdpKey;
        try
        {
            tcDataSet dav = new tcDataSet();
            dav.setQuery(getDataBase(), sQuery);
            dav.executeQuery();
            int iRowCount = dav.getRowCount();
            // Exactly one Entity Field mapping of the return value must exist for this data
            // object.
            if(iRowCount == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, "Adapter Execution Error: no output column found"));
                throw new tcAdapterTaskException(isAdpName, "", "INTERNAL_ERROR", "Adapter Execution Error:: getOutColumn: no output column found", "");
            }
            if(iRowCount != 1)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, "Adapter Execution Error: too many output columns found"));
                throw new tcAdapterTaskException(isAdpName, "", "INTERNAL_ERROR", "Adapter Execution Error:: getOutColumn: too many output columns found", "");
            }
            dav.goToRow(0);
            String nsCol = dav.getString("dav_map_qualifier").trim();
            dav.getString("dav_map_value");
            sOutColName = nsCol;
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, e.getMessage()), e);
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, "Unknown Adapter Execution Error in finalizeEntityAdapter."));
            throw new tcAdapterTaskException(isAdpName, "", e.getMessage(), "Unknown Adapter Execution Error in finalizeEntityAdapter.", "");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", sHeader));
        return sOutColName;
    }

    private void finalizeEntityAdapter()
        throws Exception, tcAdapterTaskException
    {
        String sHeader = "tcAdpEvent/finalizeEntityAdapter";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", sHeader));
        String sQuery = "select dav.dav_map_to, dav.dav_map_qualifier, dav.dav_map_value, dav.dav_field_length from dav dav, dob dob, adv adv where dav.dob_key = dob.dob_key and dob.dob_name = '" + getDobName() + "' and adv.adp_key = " + isAdpKey + " and dav.adv_key = adv.adv_key and adv.adv_name = 'Adapter return value'";
        try
        {
            // The cache key is built from the adapter name alone, under the AdapterInformation
            // group.
            String CacheKey = (new StringBuffer()).append(isAdpName).append(".EntityAdapterReturnMapping").toString();
            tcDataSet dav = CacheUtil.getSetCachedQuery(getDataBase(), sQuery, CacheKey, "AdapterInformation");
            String sMapTo = "";
            int maxRows = 0;
            // Having no return-value mapping is not an error, and nothing gets updated.
            if(dav.getRowCount() == 0)
            {
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", sHeader, "No Return Value mapping defined", ""));
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", sHeader));
                return;
            }
            int i = 0;
            for(maxRows = dav.getRowCount(); i < maxRows; i++)
            {
                dav.goToRow(i);
                sMapTo = dav.getString("dav_map_to").trim();
                String sQualifier = dav.getString("dav_map_qualifier").trim();
                String sValue = dav.getString("dav_map_value").trim();
                int iLen = dav.getInt("dav_field_length");
                // Truncation works as in finalizeProcessAdapter and persists across rows.
                if(iLen > 0)
                {
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", sHeader, (new StringBuffer()).append("Truncating ").append(sValue).append(" to ").append(iLen).append(" characters").toString(), ""));
                    if(sAdpRetVal.length() > iLen)
                        sAdpRetVal = sAdpRetVal.substring(0, iLen);
                }
                if(sMapTo.equals("Entity Field"))
                    updateDataObjectFieldValue(sQualifier);
                else
                if(sMapTo.equals("Organization Definition"))
                    updateOrganizationInfo(sQualifier);
                else
                if(sMapTo.equals("User Definition"))
                {
                    updateUserInfo(sQualifier);
                } else
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, (new StringBuffer()).append("Adapter Execution Error: Invalid Map To value: ").append(sMapTo).toString()));
                    throw new tcAdapterTaskException(isAdpName, "", "INTERNAL_ERROR", (new StringBuffer()).append("Adapter Execution Error:: finalizeEntityAdapter: Invalid Map To value: ").append(sMapTo).toString(), "");
                }
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, e.getMessage()), e);
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, "Unknown error in finalizeEntityAdapter"));
            throw new tcAdapterTaskException(isAdpName, "", e.getMessage(), "Unknown error in finalizeEntityAdapter", "");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", sHeader));
        return;
    }

    public void finalizeAdapter()
        throws Exception, tcAdapterTaskException
    {
        // Uses the adapter type to choose the process or entity mapping path. Other types return
        // without doing anything.
        if(isAdpType.equals("T") || isAdpType.equals("A"))
            finalizeProcessAdapter();
        else
        if(isAdpType.equals("E") || isAdpType.equals("R"))
            finalizeEntityAdapter();
    }

    /**
     * Only the string form of oRetVal is kept. It is truncated and applied later by
     * finalizeAdapter.
     */
    public void setAdpRetVal(Object oRetVal, String sBehaviour)
    {
        String sHeader = "tcAdpEvent/setAdpRetVal";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", sHeader));
        sAdpRetVal = getRetValString(oRetVal);
        DEBUG((new StringBuffer()).append("Setting Adapter Return Value to ").append(sAdpRetVal).toString());
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", sHeader, (new StringBuffer()).append("Setting Adapter Return Value to ").append(sAdpRetVal).toString(), ""));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", sHeader));
    }

    /**
     * Returns the form table name of the object behind the given task. The result is null if the
     * query fails, because the error is only logged.
     */
    private String getObjectTable(String sProcTOSKey)
    {
        String sTableName = null;
        try
        {
            String sQuery = (new StringBuffer()).append("select sdk.sdk_name, sdk.sdk_type from sdk sdk, obj obj, pkg pkg, tos tos").append(" where tos.pkg_key=pkg.pkg_key and pkg.obj_key=obj.obj_key and obj.sdk_key=sdk.sdk_key and tos_key=").append(sProcTOSKey).toString();
            tcDataSet mObjectTableQuery = new tcDataSet();
            mObjectTableQuery.setQuery(getDataBase(), sQuery);
            mObjectTableQuery.executeQuery();
            sTableName = mObjectTableQuery.getString("sdk_name");
        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getObjectTable", ex.getMessage()), ex);
        }
        return sTableName;
    }

    /**
     * Sets ibHasProcessForm as a side effect. Returns "" when the task has no process form.
     */
    private String getProcessTable(String sProcTOSKey)
        throws Exception, tcAdapterTaskException
    {
        String sHeader = "tcAdpEvent/getProcessTable";
        String sTableName = "";
        try
        {
            tcDataSet sdk = new tcDataSet();
            String sSdkKey = getSdkKey(sProcTOSKey);
            // A null key means the task has no process form, so no table lookup is made.
            if(sSdkKey == null)
                ibHasProcessForm = false;
            else
            {
                ibHasProcessForm = true;
                String sQuery = (new StringBuffer()).append("select sdk_name from sdk sdk where sdk_key = ").append(sSdkKey).toString();
                sdk.setQuery(getDataBase(), sQuery);
                sdk.executeQuery();
                sdk.goToRow(0);
                sTableName = sdk.getString("sdk_name").trim();
            }
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, e.getMessage()), e);
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, "Adapter Execution Error: error while retrieving process table"));
            throw new tcAdapterTaskException(isAdpName, "", e.getMessage(), "Adapter Execution Error:: getProcessTable: error while retrieving process table", "");
        }
        return sTableName;
    }

    /**
     * Returns null when sdk_key is null or blank. A query failure is logged and also gives null,
     * because the key is read only after the query succeeds.
     */
    private String getSdkKey(String sProcTOSKey)
    {
        String sSdkKey = null;
        try
        {
            tcDataSet tos = new tcDataSet();
            // The tos key is quoted here as a string literal, unlike the numeric keys in the other
            // queries.
            tos.setQuery(getDataBase(), (new StringBuffer()).append("SELECT sdk_key, pkg_key FROM tos WHERE tos_key='").append(sProcTOSKey).append("'").toString());
            tos.executeQuery();
            sSdkKey = tos.getString("sdk_key");
            if(sSdkKey == null || sSdkKey.trim().equals(""))
                return null;
        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getSdkKey", ex.getMessage()), ex);
        }
        return sSdkKey;
    }

    private void DEBUG(String sMsg)
    {
        // These messages are written only when ibDebug is set, and they go out in addition to the
        // normal debug log.
        if(ibDebug)
            logger.debug((new StringBuffer()).append("DEBUG: ").append(sMsg).toString());
    }

    /**
     * Sets the milestone status to "R" with the given message. A null message is replaced by a
     * default text, so the status never carries a null reason.
     */
    public void rejectMilestone(String sErrMessage)
        throws Exception, tcAdapterTaskException
    {
        String sHeader = "";
        if(sErrMessage != null)
            sErrMessage = sErrMessage;
        else
            sErrMessage = "Exception encountered while running adapter. No additional information available.";
        updateSchItem("R", "", sErrMessage);
    }

    private void updateOrganizationInfo(String sDataCol)
        throws Exception, tcAdapterTaskException
    {
        String sHeader = "tcAdpEvent/updateOrganizationInfo";
        String sClassName = getDataObject().getClass().getName().trim();
        // Only SDK data objects and schedule items are updated. For other data object classes the
        // call does nothing and throws no error.
        if(isSDKDataObject() || sClassName.equals("com.selmedor.xl.dataobj.tcScheduleItem"))
            try
            {
                String sObjectTableName = "ACT";
                tcDataSet obj = new tcDataSet();
                // Finds the organization row linked to the current orc_key so it can be updated by
                // act_key.
                String sQuery = (new StringBuffer()).append("select * from act act, orc orc where act.act_key = orc.act_key and orc.orc_key = ").append(getDataObject().getSqlText("orc_key")).toString();
                obj.setQuery(getDataBase(), sQuery);
                obj.executeQuery();
                obj.goToRow(0);
                Vector vKeyCol = new Vector();
                vKeyCol.addElement("act_key");
                // ioDataMap turns the mapping qualifier into the ACT column that receives the
                // return value.
                updateDataSetValuePost(obj, sObjectTableName, vKeyCol, ioDataMap.getOrganizationColumn(sDataCol), sAdpRetVal);
            }
            catch(Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, e.getMessage()), e);
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, (new StringBuffer()).append("Adapter Execution Error: error updating ").append(sDataCol).toString()));
                throw new tcAdapterTaskException(isAdpName, "", e.getMessage(), (new StringBuffer()).append("Adapter Execution Error:: updateOrganizationInfo: error updating ").append(sDataCol).toString(), "");
            }
    }

    private void updateUserInfo(String sDataCol)
        throws Exception, tcAdapterTaskException
    {
        String sHeader = "tcAdpEvent/updateUserInfo";
        String sClassName = getDataObject().getClass().getName().trim();
        // Same rule as updateOrganizationInfo: other data object classes are skipped without an
        // error.
        if(isSDKDataObject() || sClassName.equals("com.selmedor.xl.dataobj.tcScheduleItem"))
            try
            {
                String sObjectTableName = "USR";
                tcDataSet obj = new tcDataSet();
                // Finds the user row linked to the current orc_key so it can be updated by
                // usr_key.
                String sQuery = (new StringBuffer()).append("select * from usr usr, orc orc where usr.usr_key = orc.usr_key and orc.orc_key = ").append(getDataObject().getSqlText("orc_key")).toString();
                obj.setQuery(getDataBase(), sQuery);
                obj.executeQuery();
                obj.goToRow(0);
                Vector vKeyCol = new Vector();
                vKeyCol.addElement("usr_key");
                // ioDataMap turns the mapping qualifier into the USR column that receives the
                // return value.
                updateDataSetValuePost(obj, sObjectTableName, vKeyCol, ioDataMap.getUserColumn(sDataCol), sAdpRetVal);
            }
            catch(Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, e.getMessage()), e);
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, (new StringBuffer()).append("Adapter Execution Error: error updating ").append(sDataCol).toString()));
                throw new tcAdapterTaskException(isAdpName, "", e.getMessage(), (new StringBuffer()).append("Adapter Execution Error:: updateUserInfo: error updating ").append(sDataCol).toString(), "");
            }
    }

}
