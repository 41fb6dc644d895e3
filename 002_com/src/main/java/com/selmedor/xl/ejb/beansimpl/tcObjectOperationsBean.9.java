package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Operations.tcObjectOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOBJ;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import javax.ejb.SessionBean;

/**
 * Session bean for resource object (obj) records: it reads the password policy check,
 * reconciliation fields, administrators and authorizers, and updates object attributes. Resource
 * calls log to the ResourceManagement logger and object calls to the ObjectManagement logger.
 */
public class tcObjectOperationsBean extends tcBaseUtility implements SessionBean, tcObjectOperationsIntf {
    private static Logger resMgmtLogger =  Logger.getLogger("Xellerate.ResourceManagement");
    private static Logger objMgmtLogger =  Logger.getLogger("Xellerate.ObjectManagement");

    /**
     * Returns true only when all of these hold: the key is numeric, an rpw row with a non-null
     * pwr_key exists, the row check below passes, and the form's active version has a
     * passwordField named after the form.
     */
    public boolean getPwdPolicy(String plObjectKey) throws tcAPIException {
        try {
            // Object keys are numeric; anything else cannot match and must not reach the query text
            if (plObjectKey == null || !plObjectKey.trim().matches("-?\\d+")) {
                return false;
            }
            tcDataSet moDataSet = new tcDataSet();
            boolean answer = true;
            String qry = "select pwr_key from rpw rpw where  obj_key="
                    + plObjectKey;
            moDataSet.setQuery(getDataBase(), qry);
            moDataSet.executeQuery();
            // A missing rpw row or a null pwr_key both mean no policy, and the form is not
            // checked.
            if ((moDataSet.getString("pwr_key")) == null) {
                answer = false;
            } else {
                tcDataSet moDataSet1 = new tcDataSet();
                String qry1 = "select obj.sdk_key,sdk.sdk_name from obj obj, sdk sdk where obj.obj_key="
                        + plObjectKey
                        + " and obj.sdk_key = sdk.sdk_key and 1=2";
                moDataSet1.setQuery(getDataBase(), qry1);
                moDataSet1.executeQuery();
                String sdk_key = moDataSet1.getString("sdk_key");
                String sdk_name = moDataSet1.getString("sdk_name");
                ArrayList sdcNameAl = new ArrayList();
                if (moDataSet.getRowCount() > 0) {
                    tcDataSet moDataSet2 = new tcDataSet();
                    // The subquery limits the fields to the form's active version, so fields from
                    // older versions never count.
                    String qry2 = "select sdc_name,sdc_field_type from sdc where sdk_key='"
                            + sdk_key
                            + "' and sdc_version = (select sdk_active_version from sdk where sdk_key='"
                            + sdk_key + "')";
                    moDataSet2.setQuery(getDataBase(), qry2);
                    moDataSet2.executeQuery();
                    if (moDataSet2.getRowCount() > 0) {
                        for (int i = 0; i < moDataSet2.getRowCount(); i++) {
                            moDataSet2.goToRow(i);
                            // The field type is compared case-insensitively, so "PasswordField"
                            // also qualifies.
                            if (moDataSet2.getString("sdc_field_type").equalsIgnoreCase("passwordField")) {
                                sdcNameAl.add(moDataSet2.getString("sdc_name"));
                            }
                        }
                    }
                    // This match is exact and case-sensitive, because ArrayList.contains uses
                    // equals. For a form named "UD_X" the password field must be named exactly
                    // "UD_X_PASSWORD".
                    if (!sdcNameAl.contains(sdk_name + "_PASSWORD")) {
                        answer = false;
                    }
                } else {
                    answer = false;
                }
            }
            return answer;
        } catch (tcDataSetException dataSetException) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getPwdPolicy", dataSetException.getMessage()), dataSetException);
            // The cause is only logged and is not attached to the thrown exception.
            throw new tcAPIException("Password policy ");
        }
    }

    /**
     * Returns values in the same order as keySet. A key missing from the table gives null at its
     * position, and a non-String value throws ClassCastException.
     */
    private String[] getVlauesFromKeySet(String[] keySet, Hashtable table) {
        String[] values = new String[keySet.length];
        for (int i = 0; i < keySet.length; i++) {
            values[i] = (String) table
                    .get(keySet[i]);
        }
        return values;
    }


    /**
     * Checks that the object exists before reading its fields. A missing object is reported as
     * tcObjectNotFoundException, not as an empty result.
     */
    public tcResultSet getReconciliationFields(long plObjectKey)
            throws tcAPIException, tcObjectNotFoundException {
        try {
            tcDataSet moDataSet = new tcDataSet();

            String msQuery = "select obj_key,obj_name from obj where obj_key=" + plObjectKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0)
            {
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getReconciliationFields", "Object with key '" + plObjectKey + "' does not exist."));
                throw new tcObjectNotFoundException("Object with key '" + plObjectKey + "' does not exist.");
            }

            // The left outer join keeps fields that have no parent, and PARENTFIELD is null for
            // them.
            String fieldsQuery = "select orf.obj_key, orf.orf_key, orf.orf_fieldname, orf.orf_fieldtype, orf.orf_required, orf1.orf_fieldname  as PARENTFIELD, orf.orf_rowver from orf orf left outer join orf orf1 on orf1.orf_key=orf.orf_parent_orf_key where orf.obj_key="+plObjectKey;
            // The same data set is reused, so the existence check's rows are replaced by the field
            // rows.
            moDataSet.setQuery(getDataBase(), fieldsQuery);
            moDataSet.executeQuery();

            return (tcResultSet)new tcMetaDataSet(moDataSet, getDataBase());
        } catch (tcDataSetException dataSetException) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getReconciliationFields", dataSetException.getMessage()), dataSetException);
            throw new tcAPIException("Error occurred while retrieving reconciliation fields");
        }
    }

    /**
     * Objects.Key is removed from the caller's map, so the map is changed on return and only the
     * remaining entries become filters. If the key is absent, the object key stays 0 and the
     * existence check runs for obj_key=0.
     */
    public tcResultSet getAdministrators(Map searchCriteria)
            throws tcAPIException, tcObjectNotFoundException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcObjectOperationsBean/getAdministrators(Map)"));

        long plObjectKey = 0;
        tcDataSet moDataSet = null;
        tcMetaDataSet moMetaDataSet = null;
        PreparedStatementUtil pstmt = null;
        try {
            if (searchCriteria == null || searchCriteria.isEmpty()) {
                throw new tcAPIException("Search criteria list is empty.  Please enter some filtering criteria.");
            }
            String strObjectKey = null;
            if (searchCriteria.containsKey("Objects.Key")) {
                try {
                    strObjectKey = (String) searchCriteria.get("Objects.Key");
                    searchCriteria.remove("Objects.Key");
                    // parseLong does not trim or accept blanks. "12" gives 12, but " 12", "" or
                    // null fail and become tcAPIException.
                    plObjectKey = Long.parseLong(strObjectKey);
                } catch (NumberFormatException e) {
                    resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAdministrators(Map)", "Object key " + strObjectKey + " can not be parsed."));
                    throw new tcAPIException("Error occurred while parsing Object Key for Administrator of Resource.");
                }
            }

            // The key is a long here, so the concatenated text can only contain digits and a
            // leading minus sign.
            String msCheckQuery = "select obj_key from obj where obj_key=" + plObjectKey;
            pstmt = new PreparedStatementUtil();
            pstmt.setStatement(getDataBase(), msCheckQuery);
            pstmt.execute(1);
            moDataSet = pstmt.getDataSet();
            if (moDataSet.getRowCount() == 0)
            {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAdministrators(Map)", "Object with key " + plObjectKey + " not present"));
                throw new tcObjectNotFoundException("Object with key " + plObjectKey + " not present");
            }
            // This vector is handed to getQueryFilter, and its size afterwards is passed as the
            // parameter count. The filter text and the parameters must therefore come from the
            // same call.
            Vector prepStmtParams = new Vector();
            Map moAttributeMap = getMap(getMapping(searchCriteria));
            String strWhereClause = getQueryFilter(moAttributeMap, prepStmtParams);
            StringBuffer sbQueryBuffer = new StringBuffer();
            sbQueryBuffer.append("SELECT ugp.ugp_key, ugp.ugp_name, ugp.ugp_display_name, oug.oug_write, oug.oug_delete FROM ugp ugp, oug oug WHERE ugp.ugp_key=oug.ugp_key and oug.obj_key="+ plObjectKey);
            // The filter is appended directly after the fixed object condition, so it must be
            // empty or start with its own connective.
            sbQueryBuffer.append(strWhereClause);
            moDataSet = execPreparedStatement(sbQueryBuffer.toString(), prepStmtParams, prepStmtParams.size());
            moMetaDataSet = new tcMetaDataSet(moDataSet.getDataSetData(),getDataBase());
        } catch (tcDataSetException tcdse) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAdministrators(Map)", tcdse.getMessage()), tcdse);
        } catch (tcDataAccessException tcdae){
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAdministrators(Map)", "Error occurred while finding data for Administrator of Resource."));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAdministrators(Map)", tcdae.getMessage()), tcdae);
            throw new  tcAPIException("Error occurred while finding data for Administrator of Resource.");
        }
        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcObjectOperationsBean/getAdministrators(Map)"));
        return (tcResultSet) moMetaDataSet;
    }

    /**
     * Same flow as getAdministrators, but it reads oba with priority and row version. Both data
     * set and data access failures become tcAPIException here.
     */
    public tcResultSet getAuthorizers(Map searchCriteria)
            throws tcAPIException, tcObjectNotFoundException {
     resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcObjectOperationsBean/getAuthorizersData(Map)"));
        long plObjectKey = 0;
        tcDataSet moDataSet = null;
        tcMetaDataSet moMetaDataSet = null;
        PreparedStatementUtil pstmt = null;
        try {
            if (searchCriteria == null || searchCriteria.isEmpty()) {
                throw new tcAPIException("Search criteria list is empty.  Please enter some filtering criteria.");
            }
            String strObjectKey = null;
            if (searchCriteria.containsKey("Objects.Key")) {
                try {
                    strObjectKey = (String)searchCriteria.get("Objects.Key");
                    // As in getAdministrators, the caller's map loses Objects.Key.
                    searchCriteria.remove("Objects.Key");
                    // Same parsing rule: " 12" or "" fails with tcAPIException.
                    plObjectKey = Long.parseLong(strObjectKey);
                } catch (NumberFormatException e) {
                    resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAuthorizers(Map)", "Object key " + strObjectKey + " can not be parsed."));
                    throw new tcAPIException("Error occurred while parsing Object Key for Administrator of Resource.");
                }
            }
            String msCheckQuery = "select obj_key from obj where obj_key=" + plObjectKey;
            pstmt = new PreparedStatementUtil();
            pstmt.setStatement(getDataBase(), msCheckQuery);
            pstmt.execute(1);
            moDataSet = pstmt.getDataSet();
            if (moDataSet.getRowCount() == 0)
            {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAuthorizers(Map)", "Object with key " + plObjectKey + " not present"));
                throw new tcObjectNotFoundException("Object with key " + plObjectKey + " not present");
            }
            Vector prepStmtParams = new Vector();
            Map moAttributeMap = getMap(getMapping(searchCriteria));
            String strWhereClause = getQueryFilter(moAttributeMap, prepStmtParams);
            moDataSet = new tcDataSet();
            StringBuffer sbQueryBuffer = new StringBuffer();
            sbQueryBuffer.append("select obj_key,oba.ugp_key,ugp_name, ugp_display_name, oba_rowver, oba_priority from oba oba,ugp ugp where oba.ugp_key=ugp.ugp_key and oba.obj_key="+ plObjectKey);
            sbQueryBuffer.append(strWhereClause);
            moDataSet = execPreparedStatement(sbQueryBuffer.toString(), prepStmtParams, prepStmtParams.size());
            moMetaDataSet =  new tcMetaDataSet(moDataSet.getDataSetData(),getDataBase());
        } catch (tcDataSetException tcdse) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAuthorizers(Map)", "Query execution was unsuccessful"));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAuthorizers(Map)", tcdse.getMessage()), tcdse);
            throw new tcAPIException("Error occurred while finding data for Authorizers of Resource.");
        } catch (tcDataAccessException tcdae){
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAuthorizers(Map)", "Error occurred while finding data for Authorizers of Resource."));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAuthorizers(Map)", tcdae.getMessage()), tcdae);
            throw new  tcAPIException("Error occurred while finding data for Authorizers of Resource.");
        }
        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcObjectOperationsBean/getAuthorizers(Map)"));
        return (tcResultSet) moMetaDataSet;
    }

    /**
     * Rejects empty attribute names, obj_key and sdk_key. Every attribute is validated and set
     * before a single save, so a bad attribute anywhere in the map means nothing is saved.
     */
    public void updateResourceObject(long msObjectKey, Map attributes)
            throws tcObjectNotFoundException, tcAPIException,
            tcInvalidAttributeException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcObjectOperationsBean/updateResourceObject"));
        tcDataSet moDataSet = new tcDataSet();
        String msQuery    = "Select obj_key, obj_rowver from obj where obj_key = " +
                            msObjectKey;
        String curObjKey  = "";
        byte[] objRowVer = null;
        try
        {
            // The cache key is the query text, which includes the object key, so each object has
            // its own cached entry.
            moDataSet = CacheUtil.getSetCachedQuery(getDataBase(), msQuery,
                                                    msQuery, "RecordExists");
            if (moDataSet.getRowCount() == 0)
            {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/updateResourceObject", "Object Name with key '" + msObjectKey + "' does not exist."));
               throw new tcObjectNotFoundException("Object Name with key '" +
                    msObjectKey + "' does not exist.");
            }

            curObjKey = moDataSet.getString("obj_key");
            // The tcOBJ below is built from the key and row version read here.
            objRowVer = moDataSet.getByteArray("obj_rowver");
        }
        catch (tcDataSetException e)
        {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/updateResourceObject", "Resource Object instance does not exist"));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/updateResourceObject", e.getMessage()), e);
            throw new tcAPIException("OBJECT_INSTANCE_SPECIFIED",
                "Object instance does not exist");
        }

        tcOBJ moOBJ = new tcOBJ((tcOrbServerObject) getDataBase(), curObjKey, objRowVer);
        // The condition is always false, so this query returns no rows.
        msQuery = "Select obj_name from obj where 1=2";
        moDataSet.setQuery(getDataBase(), msQuery);

        tcMapping[] paoMapAttributes = getMapping(attributes);
        // Attribute names are turned into column names first. The checks below compare column
        // names, which is why obj_key is reported as Objects.Key.
        tcMapping[] paoAttributes = getColumnNameMap(paoMapAttributes);
        try
        {
            moDataSet.executeQuery();

            for (int i = 0; i < paoAttributes.length; i++)
            {
                String msMapName = paoAttributes[i].name;
                // An attribute whose mapped name is empty is rejected here.
                if (msMapName.equalsIgnoreCase(""))
                {
                    resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/updateResourceObject", "'" + msMapName + "' is " + "not a valid attribute name."));
                    throw new tcInvalidAttributeException("'" + msMapName +
                        "' is not a valid attribute name.");
                }
                // Validation stops at the first invalid attribute. Values already set on moOBJ are
                // not saved because save comes only after the loop.
                if (msMapName.equalsIgnoreCase("obj_key"))
                {
                    resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/updateResourceObject", "Cannot provide Objects.Key"));
                    throw new tcInvalidAttributeException("Cannot provide Objects.Key");
                }
                 if (msMapName.equalsIgnoreCase("sdk_key"))
                {
                    resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/updateResourceObject", "Can't update Form Definition.Key"));
                    throw new tcInvalidAttributeException(
                        "Can't update Form Definition.Key");
                }

                moOBJ.setString(paoAttributes[i].name, paoAttributes[i].value);
            }

            clearErrors();
            if (!moOBJ.save())
            {
                // Errors take priority over rejections, and only the first entry of each array is
                // reported in the exception.
                tcError[] maoErrors = moOBJ.getErrors();
                tcError[] maoRejections = moOBJ.getRejections();
                if (maoErrors.length > 0)
                {
                    resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/updateResourceObject", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);

                    throw apiException;
                }
                else if (maoRejections.length > 0)
                {
                    resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/updateResourceObject", "maoRejections:" + maoRejections[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    apiException.setSeverity(maoRejections[0].isSeverity);

                    throw apiException;
                }
                else
                {
                    resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/updateResourceObject", "Error occurred while updating Object instance."));
                    throw new tcAPIException("ERROR_UPDATING_OBJECT_INSTANCE",
                        "Error occurred while updating Object instance.");
                }
            }
        }
        catch (tcDataSetException tcdse)
        {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/updateResourceObject", "Error occurred while updating object name instance with key '" + msObjectKey + "'. " + tcdse.getMessage()), tcdse);
            throw new tcAPIException("Error occurred while object name instance with key '" + msObjectKey + "'.");
        }
        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcObjectOperationsBean/updateResourceObject"));
    }

}
