package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcDataObjectNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.CallableStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcGPG;
import com.selmedor.xl.dataobj.tcSEL;
import com.selmedor.xl.dataobj.tcUSG;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.DataObjectPermissions;
import java.util.Hashtable;
import java.util.Map;
import javax.ejb.SessionBean;

/**
 * Session bean that implements the group API operations: listing and removing group members,
 * resolving parent groups for a name filter, updating data object permissions and checking for
 * membership cycles.
 */
public class tcGroupOperationsBean
    extends tcBaseUtility
    implements SessionBean, tcGroupOperationsIntf
{
    private static Logger amLogger = Logger.getLogger("Xellerate.AccountManagement");

    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

    /**
     * This method retrieves members of a group on the basis of tcDataSet parameters.
     *
     * @param iGroupKey Represents KEY column of the group.
     * @param iStartRow Represents the starting row number.
     * @param iPageSize Represents the number of rows to be retrieved.
     * @param iSortByColumnName Represents the comma separated names of the columns the result has to be sorted by.
     * @param getDirectOnly Passed to the procedure as 1 when true, 0 otherwise.
     * @return tcResultSet Represents group members.
     * @exception tcAPIException if an error occurs.
     *            tcGroupNotFoundException if the group is not found.
     */
    public tcResultSet getAllMembers(long iGroupKey, int iStartRow, int iPageSize,
                                     String iSortByColumnName, boolean getDirectOnly)
                              throws tcAPIException, tcGroupNotFoundException
    {
        CallableStatementUtil callStatement = new CallableStatementUtil();
        String thiscolums = "";
        int totalRows = 0;
        try
        {
            // Each comma-separated sort name is trimmed and mapped through getColumnName, and the
            // results are joined with " , ". For example, "a, b" becomes the mapped a, then " , ",
            // then the mapped b. A null or empty argument leaves the sort list empty.
            if ((iSortByColumnName != null) && (iSortByColumnName.length() > 0))
            {
                String[] columnNames = iSortByColumnName.split(",");
                for (int i = 0; i < columnNames.length; i++)
                {
                    if (thiscolums.equalsIgnoreCase(""))
                    {
                        thiscolums = getColumnName(columnNames[i].trim());
                    }
                    else
                    {
                        thiscolums = thiscolums + " , " + getColumnName(columnNames[i].trim());
                    }
                }
            }
            // The cache key combines the group key and the database user, for example
            // "API:getAllMembers:GroupKey=12:UserKey=1". Two callers then never share a count for
            // the same group.
            String cacheKey = "API:getAllMembers:GroupKey=" + iGroupKey;
            cacheKey = cacheKey + ":UserKey=" + getDataBase().getUser();
            callStatement.setStatement(getDataBase(),
                                "{ call XL_SP_GetAllDirectGroupMembers( ?,?,?,?,?,?,?,?,? ) }");
            // Parameters 2, 3 and 6 are outputs: the total count, the cursor of rows and the
            // status. Parameters 1, 4, 5, 7, 8 and 9 are inputs.
            callStatement.setOutputInt(2);
            callStatement.setOutputCursor(3);
            callStatement.setOutputInt(6);
            callStatement.setLong(1, iGroupKey);
            callStatement.setLong(4,iStartRow);
            callStatement.setLong(5,iPageSize);
            callStatement.setString(7, thiscolums);
            if (getDirectOnly)
                callStatement.setInt(8,1);
            else
                callStatement.setInt(8,0);
            String userKey = null;
            boolean getTotalCountFlag = false;
            Integer totalCount = null;
            // The total row count is cached per group and per calling user. The procedure is asked
            // to count (parameter 9 set to 1) only on a cache miss. Otherwise the cached Integer
            // is reused, so later pages skip the count.
            if ((totalCount = (Integer) CacheUtil.getCachedObject(cacheKey,"StoredProcAPI")) ==  null)
            {
                getTotalCountFlag = true;
            }
            
            // This flag must agree with the cache lookup above. If parameter 9 is 0, output
            // parameter 2 is not read, and totalCount has to be non-null for the else branch
            // below.
            if (getTotalCountFlag)
                callStatement.setInt(9,1);
            else
                callStatement.setInt(9, 0);
            callStatement.execute();
            // Output parameter 6 set to -1 is how the procedure reports an unknown group key. That
            // case is turned into tcGroupNotFoundException rather than an empty page.
            if (callStatement.getInt(6) == -1)
            {
                throw new tcGroupNotFoundException("Group not found...");
            }
            // A count is stored only when it was actually fetched. A cached count therefore stays
            // in use until the cache entry itself is replaced or expires.
            if (getTotalCountFlag)
            {
                totalRows = callStatement.getInt(2);
                CacheUtil.putObjectIntoCache(cacheKey,new Integer(totalRows),"StoredProcAPI");
            }
            else
                totalRows = totalCount.intValue();
        }
        catch (tcDataAccessException ex)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcGroupOperationsBean/getAllMembers",
                                                   "Error occurred while getting all member users"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcGroupOperationsBean/getAllMembers",
                                                   ex.getMessage()), ex);
            throw new tcAPIException("Error executing procedure XL_SP_GetAllDirectGroupMembers");
        }
        catch (tcDataSetException ex)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcGroupOperationsBean/getAllMembers",
                                                   "Error occurred while getting all member users"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcGroupOperationsBean/getAllMembers",
                                                   ex.getMessage()), ex);
            throw new tcAPIException(
                            "Error executing procedure XL_SP_GetAllDirectGroupMembers");
        }
        catch (tcClientDataAccessException ex)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcGroupOperationsBean/getAllMembers",
                                                   "Error occurred while getting all member users"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcGroupOperationsBean/getAllMembers",
                                                   ex.getMessage()), ex);
            throw new tcAPIException("Error executing procedure XL_SP_GetAllDirectGroupMembers.  Could not get user key from getDataBase()");
        }
        // The total is written into the data set after the call. A caller can then page through
        // rows while still seeing the full count, whether it came from the procedure or from the
        // cache.
        callStatement.getDataSetData().inTotalRows = totalRows;
        return new tcMetaDataSet(callStatement.getDataSetData(), getDataBase());
    }

    /**
     * This method removes all member users and member groups from the group.
     *
     * @param iGroupKey Represents the KEY column of the group from which the members are to be removed.
     * @exception tcAPIException if an error occurs.
     *            tcGroupNotFoundException if the group is not found.
     */
    public void removeAllMembers(long iGroupKey)
        throws tcGroupNotFoundException, tcAPIException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcGroupOperationsBean/removeAllMembers"));
        // Each membership row carries its own row version, and that version is handed to the
        // delete as an optimistic concurrency check. A row changed since it was read will fail to
        // delete.
        byte[] rowVersion = new byte[0];
        try
        {
            tcDataSet dsQueryResult = new tcDataSet();
            dsQueryResult.setQuery(getDataBase(),
                                   "select ugp_key from ugp where ugp_key="
                                                 + iGroupKey);
            dsQueryResult.executeQuery();
            // The group is checked first, so a missing group raises tcGroupNotFoundException
            // instead of silently deleting nothing.
            if (dsQueryResult.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                       "tcGroupOperationsBean/removeAllMembers",
                                                       "Group does not exist."));
                throw new tcGroupNotFoundException();
            }

            dsQueryResult.setQuery(getDataBase(), "select ugp_key, usr_key, usg_rowver from usg where ugp_key="
                                                 + iGroupKey);
            dsQueryResult.executeQuery();

            // Member users are removed first and member groups second. The first failing delete
            // stops the whole method, so earlier deletes in this call are not undone here.
            AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
            for (int rowNumber = 0; rowNumber < dsQueryResult.getRowCount();
                 rowNumber++)
            {
                dsQueryResult.goToRow(rowNumber);
                rowVersion = dsQueryResult.getByteArray("usg_rowver");

                tcUSG tmpUSG = new tcUSG((tcOrbServerObject) getDataBase(),
                                         dsQueryResult.getString("usr_key"),
                                         Long.toString(iGroupKey),
                                         rowVersion);
                tmpUSG.addErrorReceiver(this);

                // An audit reason is pushed before each delete. It is popped on both the success
                // and the failure path, so the reason stack stays balanced for every row.
                auditEngine.pushReason("API", Long.parseLong((getDataBase().getUser())));
                if (!tmpUSG.delete())
                {
                    auditEngine.popReason();
                    tcError[] maoErrors = tmpUSG.getErrors();
                    tcError[] maoRejections = tmpUSG.getRejections();

                    // Errors take priority over rejections. Only the first entry of each is turned
                    // into the thrown exception's code, message and severity.
                    if (maoErrors.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcGroupOperationsBean/removeAllMembers",
                                "maoErrors:" +  maoErrors[0].isDescription));
                        tcAPIException apiException = new tcAPIException();
                        apiException.SetErrorCode(maoErrors[0].isCode);
                        apiException.SetMessage(maoErrors[0].isDescription);
                        apiException.setSeverity(maoErrors[0].isSeverity);
                        throw apiException;
                    }

                    if (maoRejections.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcGroupOperationsBean/removeAllMembers",
                                "maoRejections:" + maoRejections[0].isDescription));
                        tcAPIException apiException = new tcAPIException();
                        apiException.SetErrorCode(maoRejections[0].isCode);
                        apiException.SetMessage(maoRejections[0].isDescription);
                        apiException.setSeverity(maoRejections[0].isSeverity);
                        throw apiException;
                    }

                    // A delete that failed with no error and no rejection still ends in a generic
                    // tcAPIException.
                    apiLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcGroupOperationsBean/removeAllMembers",
                            "Error occurred while removing member user"));
                    throw new tcAPIException("Error occurred while removing member user");
                }
                else
                {
                    auditEngine.popReason();
                    tmpUSG.removeErrorReceiver(this);
                }
            }

            // This second query reuses the same data set, replacing the user membership rows with
            // the member group rows of this group.
            dsQueryResult.setQuery(getDataBase(), "select ugp_key, gpg_ugp_key, gpg_rowver from gpg where ugp_key="
                                                 + iGroupKey);
            dsQueryResult.executeQuery();

            for (int rowNumber = 0; rowNumber < dsQueryResult.getRowCount();
                 rowNumber++)
            {
                dsQueryResult.goToRow(rowNumber);
                rowVersion = dsQueryResult.getByteArray("gpg_rowver");

                tcGPG tmpGPG = new tcGPG((tcOrbServerObject) getDataBase(),
                                         dsQueryResult.getString("gpg_ugp_key"),
                                         Long.toString(iGroupKey),
                                         rowVersion);
                tmpGPG.addErrorReceiver(this);

                auditEngine.pushReason("API", Long.parseLong((getDataBase().getUser())));
                if (!tmpGPG.delete())
                {
                    auditEngine.popReason();
                    tcError[] maoErrors = tmpGPG.getErrors();
                    tcError[] maoRejections = tmpGPG.getRejections();

                    if (maoErrors.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcGroupOperationsBean/removeAllMembers",
                                "maoErrors:" +  maoErrors[0].isDescription));
                        tcAPIException apiException = new tcAPIException();
                        apiException.SetErrorCode(maoErrors[0].isCode);
                        apiException.SetMessage(maoErrors[0].isDescription);
                        apiException.setSeverity(maoErrors[0].isSeverity);
                        throw apiException;
                    }

                    if (maoRejections.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcGroupOperationsBean/removeAllMembers",
                                "maoRejections:" + maoRejections[0].isDescription));
                        tcAPIException apiException = new tcAPIException();
                        apiException.SetErrorCode(maoRejections[0].isCode);
                        apiException.SetMessage(maoRejections[0].isDescription);
                        apiException.setSeverity(maoRejections[0].isSeverity);
                        throw apiException;
                    }

                    apiLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcGroupOperationsBean/removeAllMembers",
                            "Error occurred while removing member group"));
                    throw new tcAPIException("Error occurred while removing member group");
                }
                else
                {
                    auditEngine.popReason();
                    tmpGPG.removeErrorReceiver(this);
                }
            }

        }
        catch (tcGroupNotFoundException ex)
        {
            throw ex;
        }
        catch (tcAPIException ex)
        {
            throw ex;
        }
        catch (Exception ex) // Catch All exception
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcGroupOperationsBean/removeAllMembers",
                                                   "Error occurred while removing member user/group"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcGroupOperationsBean/removeAllMembers",
                                                   ex.getMessage()), ex);
            throw new tcAPIException("Error occurred while removing member user/group");
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcGroupOperationsBean/removeAllMembers"));
    }

    /** This method returns a comma separated list of the parent group keys of the
     * groups whose name matches the SUBGROUPNAME entry of the filter, which is
     * removed from the filter. Returns "-1" if no parent group is found.
     */
    private String getParentGroupList(String iSubGroupName, Map iFilterExpression)
            throws tcAPIException
    {
        amLogger.debug(LoggerMessages
                .getMessage("EnteredMethodDebug",
                            "tcGroupOperationsBean/getParentGroupList"));
        try
        {
            // The SUBGROUPNAME entry is read and then removed from the caller's map. After this
            // call the remaining filter no longer contains it.
            String expressionKey = "SUBGROUPNAME";
            String iSubGroupName1 = (String)iFilterExpression.get(
                    expressionKey);
            iFilterExpression.remove(expressionKey);
            tcDataSet dsMaps = new tcDataSet();
            // Single quotes in the name are escaped before it is placed inside the quoted LIKE
            // pattern. Any wildcards in the value still act as LIKE patterns.
            iSubGroupName1 = StringUtil
                    .escapeSingleQuoteForDBUse(iSubGroupName1);
            StringBuilder query =
                    new StringBuilder("select ugp_key from ugp where ugp_name like ")
                            .append("'")
                            .append(iSubGroupName1)
                            .append("'");
            dsMaps.setQuery(getDataBase(), query.toString());
            dsMaps.executeQuery();

            Object objectValueKey = null;
            // Create a comma seperated string of key values.
            StringBuffer keyValueString = new StringBuffer();
            String keyValue = null;
            tcResultSet amrsGroupKey = null;
            // For every group whose name matches, all of its parent group keys are appended with a
            // trailing comma. A parent shared by two matches appears twice.
            for (int i = 0, j = dsMaps.getRowCount(); i < j; i++)
            {
                dsMaps.goToRow(i);
                objectValueKey = dsMaps.getLong("ugp_key");
                StringBuffer grouplist = new StringBuffer();
                amrsGroupKey =
                        getAllParentGroups(((Long)objectValueKey).longValue());
                int rowCount = amrsGroupKey.getRowCount();
                for (int k = 0; k < rowCount; k++)
                {
                    amrsGroupKey.goToRow(k);
                    keyValue = amrsGroupKey.getStringValue("Groups.Key");
                    grouplist.append(keyValue + ",");
                }
                keyValueString.append(grouplist.toString());
            }

            // An empty result becomes "-1", so the caller always gets a non-empty key list.
            // Otherwise the last comma is dropped; for example, "5,7," becomes "5,7".
            String lookupvalue = keyValueString.toString();
            if (lookupvalue.equals(""))
            {
                amLogger.debug(LoggerMessages
                        .getMessage("DataMethodDebug",
                            "tcGroupOperationsBean/getParentGroupList",
                            "groupList", "<empty>"));
                lookupvalue = "-1";
            }
            else
            {
                if (lookupvalue.endsWith(","))
                    lookupvalue = lookupvalue.substring(0, lookupvalue.length() -
                                                        1);
                amLogger.debug(LoggerMessages
                        .getMessage("DataMethodDebug",
                            "tcGroupOperationsBean/getParentGroupList",
                            "groupList", lookupvalue));
            }
            amLogger.debug(LoggerMessages
                    .getMessage("LeftMethodDebug",
                            "tcGroupOperationsBean/getParentGroupList"));
            return lookupvalue;
        }
        catch (Exception ex)
        {
            amLogger
                    .error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/getParentGroupList",
                        "Error occurred while finding users."));
            amLogger
                    .error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/getParentGroupList",
                        ex.getMessage()), ex);
            throw new tcAPIException(
                    "Error occurred while finding users.");
        }
    }

    /**
     * This method updates data object permissions of a group.
     *
     * @param iGroupKey Represents the KEY column of the group.
     * @param iDataObjectPermissions Represents collection of the data object permissions.
     * @exception tcAPIException if an error occurs.
     *            tcGroupNotFoundException in group(usergroup) not found.
     *            tcDataObjectNotFoundException if there is nothing to update.
     *            tcBulkException to indicate that some errors have occured in case of bulk updation of permission.
     */
    public void updateObjectPermissions(
                           long iGroupKey,
                           DataObjectPermissions[] iDataObjectPermissions)
                    throws tcAPIException, tcGroupNotFoundException,
                           tcDataObjectNotFoundException, tcBulkException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcGroupOperationsBean/updateObjectPermissions"));
        tcDataSet dsQueryResult = null;
        tcSEL selPermission = null;
        String selKey = null;
        java.lang.String generatedKey = null;
        long dataObjectKey = 0;
        boolean permission1 = false;
        boolean permission2 = false;
        boolean permission3 = false;

        // An empty permission array is rejected before any database access.
        if (iDataObjectPermissions.length == 0)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcGroupOperationsBean/updateObjectPermissions",
                                                   "nothing to update"));
            throw new tcDataObjectNotFoundException("nothing to update");
        }

        try
        {
            dsQueryResult = new tcDataSet();
            dsQueryResult.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key="
                                                 + iGroupKey);
            dsQueryResult.executeQuery();
            // The group is checked once up front. Failures after this point are collected per data
            // object instead of ending the method.
            if (dsQueryResult.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                       "tcGroupOperationsBean/updateObjectPermissions",
                                                       "Group does not exist."));
                throw new tcGroupNotFoundException("Group does not exists");
            }
        }
        catch (tcDataSetException ex)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcGroupOperationsBean/updateObjectPermissions",
                                                   "Error occurred while getting group information."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcGroupOperationsBean/updateObjectPermissions",
                                                   ex.getMessage()), ex);
            throw new tcAPIException("Error occurred while getting group information.");
        }

        Hashtable htAllErrors = new Hashtable(),
                  htAllCodes = new Hashtable(),
                  htAllSeverity = new Hashtable();

        // Each permission entry is saved independently. A failure is recorded under its data
        // object key and the loop continues, so valid entries are still saved.
        for (int i = 0; i < iDataObjectPermissions.length; i++)
        {
            String dataobjectKey = null;
            try
            {
                dataObjectKey =
                        iDataObjectPermissions[i].getDataObjectKey();
                permission1 =
                        iDataObjectPermissions[i].getPermission("Insert");
                permission2 =
                        iDataObjectPermissions[i].getPermission("Update");
                permission3 =
                        iDataObjectPermissions[i].getPermission("Delete");
                dataobjectKey = Long.toString(dataObjectKey);

                // Check if the Group is associated with DataObject.
                StringBuffer query = new StringBuffer();
                query.append("select sel.sel_rowver as selRowVer, sel.sel_key as selKey ");
                query.append("from sel sel where sel.ugp_key=");
                query.append(iGroupKey);
                query.append(" and sel.dob_key=");
                query.append(dataObjectKey);

                dsQueryResult = new tcDataSet();
                dsQueryResult.setQuery(getDataBase(), query.toString());
                dsQueryResult.executeQuery();

                // The permission row is built from the existing sel row, using its key and row
                // version. The save is an update of the group's current association with that data
                // object.
                selPermission = new tcSEL(
                        this,
                        dsQueryResult.getString("selKey"),
                        Long.toString(iGroupKey),
                        Long.toString(dataObjectKey),
                        dsQueryResult.getByteArray("selRowVer"));

                selPermission.setBoolean("sel_insert_allow", permission1);
                selPermission.setBoolean("sel_update_allow", permission2);
                selPermission.setBoolean("sel_delete_allow", permission3);

                // Earlier errors on this bean are cleared before the save reports into it as an
                // error receiver.
                clearErrors();
                selPermission.addErrorReceiver(this);
                apiLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                                       "tcGroupOperationsBean/updateObjectPermissions",
                                                       "updateObjectPermissions",
                                                       "sel.save()"));
                if (!selPermission.save())
                {
                    tcError[] maoErrors = selPermission.getErrors();
                    tcError[] maoRejections = selPermission.getRejections();
                    selPermission.removeErrorReceiver(this);

                    // As elsewhere, the first error wins over the first rejection. Entries are
                    // keyed by data object key, so a repeated key keeps only its last failure.
                    if (maoErrors.length > 0)
                    {
                        htAllErrors.put(dataobjectKey,
                            maoErrors[0].isDescription);
                        htAllCodes.put(dataobjectKey,
                            maoErrors[0].isCode);
                        htAllSeverity.put(dataobjectKey, maoErrors[0].isSeverity);
                    }
                    else if (maoRejections.length > 0)
                    {
                        htAllErrors.put(dataobjectKey,
                            maoRejections[0].isDescription);
                        htAllCodes.put(dataobjectKey,
                            maoRejections[0].isCode);
                        htAllSeverity.put(dataobjectKey,
                                          maoRejections[0].isSeverity);
                    }
                    else
                    {
                        // No severity is stored here. For such keys the severity array passed to
                        // tcBulkException holds null.
                        htAllErrors.put(
                                    dataobjectKey,
                                    "Error occurred while updating data object permissions");
                        htAllCodes.put(dataobjectKey, "");
                    }
                }
                selPermission.removeErrorReceiver(this);
            }
            catch (tcDataSetException ex)
            {
                // If the key was not read yet, the failure is recorded as "unknown[i]" using the
                // array index. Every failure therefore stays reported.
                if (dataobjectKey != null)
                {
                    htAllErrors.put(
                                    dataobjectKey,
                                    ex.toString());
                    htAllCodes.put(dataobjectKey, "");
                }
                else
                {
                    htAllErrors.put("unknown[" + i + "]",
                                    ex.toString());
                    htAllCodes.put("unknown[" + i + "]", "");
                }
            }
        }
        // Any recorded failure is raised together as one tcBulkException. Its key, message, code
        // and severity arrays are built in the same key order, so index n in each refers to the
        // same entry.
        if (htAllErrors.size() > 0)
        {
            String[] validKeys = (String[])htAllErrors.keySet().toArray(
                    new String[] {}
                );
            throw new tcBulkException("Error occurred while updating data object permissions", 
                validKeys, 
                getVlauesFromKeySet(validKeys, htAllErrors), 
                getVlauesFromKeySet(validKeys, htAllCodes), 
                getVlauesFromKeySet(validKeys, htAllSeverity));
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcGroupOperationsBean/updateObjectPermissions"));
    }

    /** This method verify whether candidate parent group cause a
     * cyclic dependency in group. Only the first child group of each
     * group is followed.
     */
    private boolean verifyCycleExist(String iPotentialChildKey,
                                     String iPotentioalParentKey)
    {
        tcDataSet dsCurrentGroups = new tcDataSet();
        String sMethod = "tcGPG:verifyCycleExist";
        try
        {
            dsCurrentGroups.setQuery(getDataBase(), "select ugp_key, gpg_ugp_key from gpg where ugp_key = "
                                                 + iPotentioalParentKey + "");
            dsCurrentGroups.executeQuery();
            // Either branch returns on the first row, so only the first child group at each level
            // is followed. The search stops at a match or at a group with no children.
            for (int idx = 0; idx < dsCurrentGroups.getRowCount(); idx++)
            {
                dsCurrentGroups.goToRow(idx);
                if (dsCurrentGroups.getString("gpg_ugp_key").equals(
                                    iPotentialChildKey))
                {
                    return true;
                }
                else
                {
                    boolean cycleExist =
                            verifyCycleExist(iPotentialChildKey,
                                             dsCurrentGroups.getString(
                                                     "gpg_ugp_key"));
                    return cycleExist;
                }
            }
        }
        catch (Exception ex)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcGroupOperationsBean/verifyCycleExist",
                                                   ex.getMessage()), ex);
            return false;
        }
        return false;
    }

    /**
     * Method for finding groups where user/group is not a member.
     */
    public tcResultSet findUnAssignedGroups(Map iUserDefinedFilter,
               long groupKey)
        throws tcAPIException
    {
        // The user filter is translated through getMapping before the search, and the rows are
        // wrapped as a metadata result set.
        return new tcMetaDataSet(findUnAssignedGroups(getMapping(iUserDefinedFilter),
                                   groupKey),
                                 getDataBase());
    }

    /**
     * Returns the values for the given keys in the same order as the keys. A key absent from the
     * table yields null at its position.
     */
    private String[] getVlauesFromKeySet(String[] VlauesFromKeySet, Hashtable iHashtable)
    {
        String[] exceptionMessage = new String[VlauesFromKeySet.length];
        for (int i1 = 0; i1 < VlauesFromKeySet.length; i1++)
        {
            String errorMessageKey = VlauesFromKeySet[i1];
            exceptionMessage[i1] = (String) iHashtable.get(errorMessageKey);
        }
        return exceptionMessage;
    }


}
