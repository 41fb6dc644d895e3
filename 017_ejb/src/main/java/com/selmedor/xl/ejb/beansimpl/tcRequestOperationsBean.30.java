package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Exceptions.tcRequestObjectInvalidException;
import Thor.API.Operations.tcRequestOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcRequestObject;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Map;
import javax.ejb.SessionBean;

/**
 * Session bean for request operations. Queries are built as SQL text. Key arguments go through
 * keyValue, while objectType and userOrOrg are only compared against fixed strings and never
 * spliced in.
 */
public class tcRequestOperationsBean extends tcBaseUtility implements SessionBean, tcRequestOperationsIntf
{

    /**
     * One logger is shared by all bean instances, and every method logs its entry and exit on it
     * at debug level.
     */
    static Logger reqLogger = Logger.getLogger("Xellerate.Requests");

    public tcResultSet findObjects(String actionType, String userKeys[], String objectType, String arrRequestKeyStatus[], String arrObjectInstanceStatus[], Map userInfo)
        throws tcAPIException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/findObjects"));
        tcMetaDataSet resultSet = null;
        try
        {
            String statusCondition = APIUtils.getStatusCondition(actionType, arrRequestKeyStatus, arrObjectInstanceStatus);
            // "U" searches user-held instances through oiu by usr_key, and "O" searches
            // organization-held instances through oio by act_key. Any other value throws.
            if(objectType.equals("U"))
            {
                tcDataSet ds = new tcDataSet();
                StringBuffer sb = new StringBuffer();
                // This builds one derived table per key, T0 to Tn-1, as a comma-separated FROM
                // list. The select reads only T0, so rows come from the first key's objects,
                // narrowed by the join conditions below.
                for(int i = 0; i < userKeys.length; i++)
                {
                    if(i == 0)
                        sb.append("select distinct T0.obj_name, T0.obj_key from ");
                    sb.append("(select distinct obj_name,obj.obj_key from oiu,obi,obj,ost ");
                    sb.append("where oiu.obi_key = obi.obi_key and obi.obj_key = obj.obj_key ");
                    sb.append("and ost.ost_key = oiu.ost_key ");
                    // The status text sits between "ost.ost_key = oiu.ost_key " and "and
                    // oiu.usr_key", so it must be empty or hold complete clauses that end in a
                    // space.
                    sb.append(statusCondition);
                    sb.append("and oiu.usr_key = ");
                    sb.append(keyValue(userKeys[i]));
                    sb.append(") T");
                    sb.append(String.valueOf(i));
                    if(i != userKeys.length - 1)
                        sb.append(",");
                    sb.append(" ");
                }

                // Join every per-key subquery to T0 on obj_key so only objects shared by all keys remain
                boolean myflag = false;
                for(int i = 0; i < userKeys.length; i++)
                    if(userKeys.length > 1)
                    {
                        // With three keys this writes "where T0.obj_key = T1.obj_key  and
                        // T0.obj_key = T2.obj_key ". The " and " is skipped for i == 1 because
                        // that condition follows "where " directly.
                        if(i == 0)
                        {
                            sb.append("where ");
                            myflag = true;
                        } else
                        {
                            if(i > 1)
                                sb.append(" and ");
                            sb.append("T0.obj_key = T");
                            sb.append(String.valueOf(i));
                            sb.append(".obj_key ");
                        }
                    }

                if(userKeys == null || userKeys.length == 0)
                {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findObjects", "Incorrect User keys or Organization keys"));
                    throw new tcAPIException("Incorrect User keys or Organization keys");
                }
                // With a single key no join condition is written, so "where 1=1" gives the
                // statement a WHERE clause in every case.
                if(!myflag)
                    sb.append(" where 1=1 ");
                String s = sb.toString();
                ds.setQuery(getDataBase(), sb.toString(), userInfo, true);
                ds.executeQuery();
                resultSet = new tcMetaDataSet(ds.getDataSetData(), getDataBase());
            } else
            if(objectType.equals("O"))
            {
                tcDataSet ds = new tcDataSet();
                StringBuffer sb = new StringBuffer();
                for(int i = 0; i < userKeys.length; i++)
                {
                    if(i == 0)
                        sb.append("select distinct T0.obj_name, T0.obj_key from ");
                    sb.append("(select distinct obj_name,obj.obj_key from oio,obi,obj,ost ");
                    sb.append("where oio.obi_key = obi.obi_key and obi.obj_key = obj.obj_key ");
                    sb.append("and ost.ost_key = oio.ost_key ");
                    // Organization instances are filtered by actionType directly. Enable keeps
                    // only 'Disabled' instances, Disable drops 'Disabled' and 'Revoked', and
                    // Revoke drops only 'Revoked'. The check runs once per key.
                    if(actionType.equals("Enable"))
                        sb.append("and ost_status = 'Disabled' ");
                    else
                    if(actionType.equals("Disable"))
                        sb.append("and ost.ost_status != 'Disabled' and ost.ost_status != 'Revoked' ");
                    else
                    if(actionType.equals("Revoke"))
                        sb.append("and ost.ost_status != 'Revoked' ");
                    else
                    {
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findObjects", "actionType should be Enable,Disable or Revoke"));
                        throw new tcAPIException("actionType should be Enable,Disable or Revoke");
                    }
                    // The key is matched as an act_key here, where the user branch matches
                    // oiu.usr_key.
                    sb.append("and oio.act_key = ");
                    sb.append(keyValue(userKeys[i]));
                    sb.append(") T");
                    sb.append(String.valueOf(i));
                    if(i != userKeys.length - 1)
                        sb.append(",");
                    sb.append(" ");
                }

                boolean myflag = false;
                for(int i = 0; i < userKeys.length; i++)
                    if(userKeys.length > 1)
                    {
                        if(i == 0)
                        {
                            sb.append("where ");
                            myflag = true;
                        } else
                        {
                            if(i > 1)
                                sb.append(" and ");
                            sb.append("T0.obj_key = T");
                            sb.append(String.valueOf(i));
                            sb.append(".obj_key ");
                        }
                    }

                if(userKeys == null || userKeys.length == 0)
                {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findObjects", "Incorrect User keys or Organization keys"));
                    throw new tcAPIException("Incorrect User keys or Organization keys");
                }
                if(!myflag)
                    sb.append(" where 1=1 ");
                ds.setQuery(getDataBase(), sb.toString(), userInfo, true);
                ds.executeQuery();
                resultSet = new tcMetaDataSet(ds.getDataSetData(), getDataBase());
            } else
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findObjects", "type should be either U or O"));
                throw new tcAPIException("type should be either U or O");
            }
        }
        catch(Exception e)
        {
            // Every exception raised in the try block is replaced here by this one generic
            // message, including the argument checks thrown above. The cause goes only to the log.
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findObjects", "Error while getting resource objects"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findObjects", e.getMessage()), e);
            throw new tcAPIException("Error while getting resource objects");
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/findObjects"));
        return resultSet;
    }

    public tcResultSet findObjects(String actionType, String userKeys[], String objectType, Map userInfo)
        throws tcAPIException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/findObjects"));
        // This delegates with empty request-key and instance status arrays, so only actionType
        // shapes the status condition.
        tcResultSet result = findObjects(actionType, userKeys, objectType, APIUtils.EMPTY_STRING_ARRAY, APIUtils.EMPTY_STRING_ARRAY, userInfo);
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/findObjects"));
        return result;
    }

    public void removeRequestObject(String reqKey, String objInstitenceKey)
        throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/removeRequestObject"));
        tcRequestObject oRequestObject = null;
        tcDataSet ds = new tcDataSet();
        tcError errors[] = null;
        tcError rejections[] = null;
        try
        {
            // This is checked first so that a missing request raises tcRequestNotFoundException.
            // That stays distinct from tcRequestObjectInvalidException, which means the request
            // exists but does not hold this object instance.
            String strSQL = "select req_key from req where req_key=" + keyValue(reqKey);
            ds.setQuery(getDataBase(), strSQL);
            ds.executeQuery();
            if(ds.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeRequestObject", "Request with key '" + reqKey + "' does not exist."));
                throw new tcRequestNotFoundException((new StringBuilder()).append("Request with key '").append(reqKey).append("' does not exist.").toString());
            }
            strSQL = "select rqo.req_key, rqo.obi_key, rqo.obj_key, rqo_rowver, obi_rowver from rqo rqo, obi obi where rqo.obi_key=obi.obi_key and rqo.req_key=" + keyValue(reqKey) + " and rqo.obi_key=" + keyValue(objInstitenceKey);
            ds.setQuery(getDataBase(), strSQL);
            ds.executeQuery();
            if(ds.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeRequestObject", (new StringBuilder()).append("Request with key '").append(reqKey).append("' for object with key '").append(objInstitenceKey).append("' does not exist.").toString()));
                throw new tcRequestObjectInvalidException((new StringBuilder()).append("Request with key '").append(reqKey).append("' for object with key '").append(objInstitenceKey).append("' does not exist.").toString());
            }
            // Both row versions, from rqo and obi, come from the same joined row read just above.
            oRequestObject = new tcRequestObject(this, reqKey, ds.getString("obj_key"), objInstitenceKey, ds.getByteArray("rqo_rowver"), ds.getByteArray("obi_rowver"));
            clearErrors();
            oRequestObject.addErrorReceiver(this);
            // On failure, errors take precedence over rejections, and a failed delete with neither
            // still throws. The receiver is detached before any of these throws.
            if(!oRequestObject.delete())
            {
                errors = oRequestObject.getErrors();
                rejections = oRequestObject.getRejections();
                oRequestObject.removeErrorReceiver(this);
                if(errors.length > 0)
                {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeRequestObject", "Encountered Errors while deleting record"));
                    throw new tcAPIException("Encountered Errors while deleting record");
                }
                if(rejections.length > 0)
                {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeRequestObject", "Encountered Rejections while deleting record"));
                    throw new tcAPIException("Encountered Rejections while deleting record");
                }
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeRequestObject", "Error occurred while deleting request object."));
                throw new tcAPIException("Error occurred while deleting request object.");
            }
            oRequestObject.removeErrorReceiver(this);
        }
        catch(tcDataSetException e)
        {
            // Only data-set failures are wrapped here. tcRequestNotFoundException,
            // tcRequestObjectInvalidException and the tcAPIException thrown above reach the caller
            // unchanged, and so does an invalid key from keyValue.
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeRequestObject", (new StringBuilder()).append("Error occurred while removing a request with key (").append(reqKey).append(") for object with key (").append(objInstitenceKey).append(").").toString()));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeRequestObject", e.getMessage()), e);
            throw new tcAPIException((new StringBuilder()).append("Error occurred while removing a request with key (").append(reqKey).append(") for object with key (").append(objInstitenceKey).append(").").toString());
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/removeRequestObject"));
    }

    public tcResultSet getSelectedResolutionInstances(String reqKey, String userOrOrg)
        throws tcAPIException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getSelectedResolutionInstances"));
        tcDataSet ds = null;
        tcMetaDataSet resultSet = null;
        try
        {
            ds = new tcDataSet();
            StringBuffer sb = new StringBuffer();
            // "U" lists user instances recorded in riu along with login and names, and "O" lists
            // organization instances from rio along with act_name. Both are ordered by obj_name.
            // Any other value throws, and the catch below turns that into its generic message.
            if(userOrOrg.equals("U"))
            {
                sb.append("select obj_name,riu.obj_key,riu.obi_key,riu.oiu_key,usr_login,usr_first_name,usr_last_name ");
                sb.append("from riu,obj,usr ");
                sb.append("where riu.obj_key = obj.obj_key and riu.usr_key = usr.usr_key ");
                sb.append("and req_key = ");
                sb.append(keyValue(reqKey));
                sb.append(" order by obj_name");
            } else
            if(userOrOrg.equals("O"))
            {
                sb.append("select obj_name,rio.obj_key,rio.obi_key,rio.oio_key,act_name ");
                sb.append("from rio,obj,act ");
                sb.append("where rio.obj_key = obj.obj_key and rio.act_key = act.act_key ");
                sb.append("and req_key = ");
                sb.append(keyValue(reqKey));
                sb.append(" order by obj_name");
            } else
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getSelectedResolutionInstances", "Type should either U or O"));
                throw new tcAPIException("Type should either U or O");
            }
            ds.setQuery(getDataBase(), sb.toString());
            ds.executeQuery();
            resultSet = new tcMetaDataSet(ds.getDataSetData(), getDataBase());
        }
        catch(Exception e)
        {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getSelectedResolutionInstances", "Error occurred while getting select resolution instances"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getSelectedResolutionInstances", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting select resolution instances");
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getSelectedResolutionInstances"));
        return resultSet;
    }

    /**
     * Every key spliced into SQL in this class passes through here, so only a canonical signed
     * decimal long reaches the statement text. For example " 0042 " becomes "42", while null, "",
     * "12a" or a value beyond Long.MAX_VALUE raise tcAPIException naming the key.
     */
    private static String keyValue(String key)
        throws tcAPIException
    {
        if(key == null)
            throw new tcAPIException("Invalid key 'null'");
        try
        {
            return String.valueOf(Long.parseLong(key.trim()));
        }
        catch(NumberFormatException e)
        {
            throw new tcAPIException("Invalid key '" + key + "'");
        }
    }

}
