package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcProvisioningNotAllowedException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcUserOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUserProvisionObject;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.ResourceData;
import javax.ejb.SessionBean;

public class tcUserOperationsBean extends tcBaseUtility
    implements SessionBean, tcUserOperationsIntf {
    /**
     * Shared by all instances of this bean; every method logs entry, exit and failures under this
     * category.
     */
    private static Logger AccountMgmtLogger = Logger.getLogger("Xellerate.AccountManagement");

    /**
     * Returns the user's object instances of the given object type whose status matches exactly.
     * Throws tcUserNotFoundException only when no usr row exists. A user with no matching
     * instances gets an empty result, not an exception.
     */
    private tcDataSetData getObjectsByTypeStatusData(long userKey, String objType, String objStatus) throws tcAPIException, tcUserNotFoundException {
         String objectQuery;
         AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/getObjectsByTypeStatusData"));
         tcDataSet ds = new tcDataSet();
         // Unlike provisionObject, this check does not filter on usr_status, so a deleted user
         // still passes.
         String query = "select usr_key from usr where usr_key = " + userKey;
         try {
            ds.setQuery(this.getDataBase(),query);
            ds.executeQuery();
         } catch (tcDataSetException dseaa) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectsByTypeStatusData",
                                                              "Error occurred while getting objects of type '" + objType + "' with status '"+ objStatus+
                                                              "' for user with key '" + userKey + "'."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectsByTypeStatusData",dseaa.getMessage()),dseaa);
            throw new tcAPIException("Error occurred while getting objects of type '" + objType
                + "' with status '"+ objStatus+ "' for user with key '" + userKey + "'.");
         }
         if (ds.getRowCount() == 0) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectsByTypeStatusData",
                                    "User with key '" + userKey + "' does not exist."));
            throw new tcUserNotFoundException("User with key '" + userKey + "' does not exist.");
         }
         // The outer join keeps instances that have no orc row; their orc columns come back null.
         // userKey is a long, so only digits are concatenated, and type and status are bound.
         objectQuery = "select distinct oiu.oiu_key, obi.obi_key, obj.obj_key, obj.obj_name, orc.orc_key, orc.orc_create, orc.orc_update, orc.orc_status, "
                + "orc.orc_tos_instance_key, ost_status, oiu.oiu_serviceaccount from obj obj, obi obi, ost ost, oiu oiu left outer join "
                + "orc orc on oiu.orc_key=orc.orc_key where oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key and obi.obj_key=obj.obj_key "
                + "and oiu.usr_key=" + userKey + " and obj.obj_type=? and ost.ost_status=?";
         try {
            PreparedStatementUtil pstmt = new PreparedStatementUtil();
            pstmt.setStatement(this.getDataBase(),objectQuery);
            pstmt.setString(1,objType);
            pstmt.setString(2,objStatus);
            // Failures of either query are wrapped in tcAPIException with the same text, so
            // callers cannot tell the existence check from the object query.
            pstmt.execute(1);
            ds = pstmt.getDataSet();
         } catch (tcDataSetException dseaa) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectsByTypeStatusData",
                                                              "Error occurred while getting objects of type '" + objType + "' with status '"+ objStatus+
                                                              "' for user with key '" + userKey + "'."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectsByTypeStatusData",dseaa.getMessage()),dseaa);
            throw new tcAPIException("Error occurred while getting objects of type '" + objType
                    + "' with status '"+ objStatus+ "' for user with key '" + userKey + "'.");
         } catch (tcDataAccessException daea) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectsByTypeStatusData",
                                                              "Error occurred while getting objects of type '" + objType + "' with status '"+ objStatus+
                                                              "' for user with key '" + userKey + "'."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectsByTypeStatusData",daea.getMessage()),daea);
            throw new tcAPIException("Error occurred while getting objects of type '" + objType
                    + "' with status '"+ objStatus+ "' for user with key '" + userKey + "'.");
         }
         AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/getObjectsByTypeStatusData"));
         return ds.getDataSetData();
    }

    public String[] getUserFromObjectInfo(String objName, String envAttrName, String envAttrKey) throws tcAPIException{
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/getUserFromObjectInfo"));
        // Stays null when no provisioning form of the object has a column named envAttrName. An
        // empty array means a form had the column but no row held envAttrKey.
        String[] userKeys = null;
        PreparedStatementUtil pstmt = new PreparedStatementUtil();
        String query;
        tcDataSet ds = new tcDataSet();
        try{
            query = "SELECT obj_key, obj_name FROM obj where obj_name=?";
            pstmt.setStatement(this.getDataBase(),query);
            pstmt.setString(1,objName);
            pstmt.execute(1);
            ds = pstmt.getDataSet();
            if(ds.getRowCount()==0){
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getUserFromObjectInfo","Object with name '" + objName + "' does not exist."));
                // tcAPIException is not caught by the handlers below, so this message reaches the
                // caller unchanged.
                throw new tcAPIException("Object with name '" + objName + "' does not exist.");
            }//No Object with that name exists.
        }catch(tcDataSetException dseta){
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getUserFromObjectInfo", "Error while checking presence of object"));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getUserFromObjectInfo",dseta.getMessage()),dseta);
            throw new tcAPIException("Error while checking presence of object");
        }catch(tcDataAccessException daea){
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getUserFromObjectInfo", "Error while checking presence of object"));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getUserFromObjectInfo",daea.getMessage()),daea);
            throw new tcAPIException("Error while checking presence of object");
        }
        //Object with that name exists proceed further.
        try{
            PreparedStatementUtil pstmt1 = new PreparedStatementUtil();
            // Only forms reached through a package of type 'Provisioning' are searched. DISTINCT
            // makes each form name come back once even when several processes share it.
            pstmt1.setStatement(this.getDataBase(),"SELECT distinct sdk.sdk_name FROM obj obj, pkg pkg, tos tos, sdk sdk WHERE obj.obj_name=?  AND pkg.obj_key=obj.obj_key AND pkg.pkg_type='Provisioning' AND pkg.pkg_key=tos.pkg_key AND tos.sdk_key=sdk.sdk_key");
            pstmt1.setString(1,objName);
            pstmt1.execute(1);
            ds = pstmt1.getDataSet();
            for(int i=0;i<ds.getRowCount();i++){
                ds.goToRow(i);
                String sdkName = ds.getString("sdk_name");
                // The attribute name is only used as a column below once it is known to be a column of the form
                PreparedStatementUtil pstmtEnv = new PreparedStatementUtil();
                query = "SELECT sdc.sdc_name FROM sdk sdk, sdc sdc WHERE sdk.sdk_key=sdc.sdk_key AND sdk.sdk_name=? " +
                        "AND sdc.sdc_name=?";
                pstmtEnv.setStatement(this.getDataBase(),query);
                pstmtEnv.setString(1,sdkName);
                pstmtEnv.setString(2,envAttrName);
                pstmtEnv.execute(1);
                tcDataSet dsEnv = pstmtEnv.getDataSet();
                // The attribute exists on this form, so its data table can be searched by that
                // column.
                if(dsEnv.getRowCount()>0){
                    pstmtEnv = new PreparedStatementUtil();
                    // Table and column names cannot be bound as JDBC parameters, so the form name
                    // and attribute name are built into the query text, while the attribute value
                    // stays bound.
                    query = "select distinct orc.usr_key from " + sdkName + " udt, orc orc " +
                            "where udt." + envAttrName + "=? " +
                            "and orc.orc_key=udt.ORC_KEY" ;
                    pstmtEnv.setStatement(this.getDataBase(),query);
                    pstmtEnv.setString(1,envAttrKey);
                    pstmtEnv.execute(1);
                    dsEnv = pstmtEnv.getDataSet();
                    // Sized from the row count, one entry per distinct user key found on this
                    // form.
                    userKeys = new String[dsEnv.getRowCount()];
                    for(int j=0;j<dsEnv.getRowCount();j++){
                        dsEnv.goToRow(j);
                        userKeys[j] = dsEnv.getString("usr_key");
                    }
                }
            }
        }catch(tcDataSetException dseta){
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getUserFromObjectInfo", "Error while getting user from object info"));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getUserFromObjectInfo",dseta.getMessage()),dseta);
            throw new tcAPIException("Error while getting user from object info");
        } catch(tcDataAccessException daea){
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getUserFromObjectInfo", "Error while getting user from object info"));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getUserFromObjectInfo",daea.getMessage()),daea);
            throw new tcAPIException("Error while getting user from object info");
        }
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/getUserFromObjectInfo"));
        return userKeys;
    }

    public long provisionObject(long userKey, long objectKey) throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcUserNotFoundException {
        // Delegates with serviceAccount false, so the created instance is an ordinary account.
        return provisionObject(userKey, objectKey, false);
    }

    public long provisionObject(long userKey, long objectKey, boolean serviceAccount) throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcUserNotFoundException {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/provisionObject"));
        String query;
        tcDataSet ds = new tcDataSet();
        // Users whose status is 'Deleted' are treated as not existing, so they cannot receive new
        // objects.
        query = "select usr_key from usr where usr_key = " + userKey + " and usr_status != 'Deleted'";
        try{
            ds.setQuery(this.getDataBase(),query);
            ds.executeQuery();
            if (ds.getRowCount()==0){
                // User with key not exist
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionObject","User with key '" + userKey + "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + userKey + "' does not exist.");
            }
            query = "select obj_key, obj_order_for from obj where obj_key=" + objectKey;
            ds.setQuery(this.getDataBase(),query);
            ds.executeQuery();
            if (ds.getRowCount()==0){
                // Object with key does not exist
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionObject","Object with key '" + objectKey + "' does not exist."));
                throw new tcObjectNotFoundException("Object with key '" + objectKey + "' does not exist.");

            } else if(!ds.getString("obj_order_for").equalsIgnoreCase("U")){
                // Object not ordered for users
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionObject","Object with key '" + objectKey + "' is not ordered for Users"));
                throw new tcProvisioningNotAllowedException("Object with key '" + objectKey + "' is not ordered for Users");
            }

            //Check if Object has a provisioning type pkg associated
            query = "SELECT obj.obj_key, obj.obj_name, pkg.pkg_name, pkg.pkg_type FROM obj obj, pkg pkg WHERE obj.obj_key = pkg.obj_key and pkg.pkg_type='Provisioning' and obj.obj_key=" + objectKey;
            ds.setQuery(this.getDataBase(),query);
            ds.executeQuery();
            // The first row decides. The query already restricts pkg_type, so any row found
            // passes.
            if (ds.getRowCount()==0 || !(ds.getString("pkg_type").equalsIgnoreCase("Provisioning"))){
                //Provisioning is not possible for object, as package is missing
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionObject","Object with key '" + objectKey + "' does not have a provisioning process associated with it"));
                throw new tcProvisioningNotAllowedException("Object with key '" + objectKey + "' does not have a provisioning process associated " +
                                                            "with it");
            }
            // The data object is created with no row key and empty byte arrays, so save() inserts
            // a new instance for this user and object.
            tcUserProvisionObject mao = new tcUserProvisionObject(this,null,null,Long.toString(objectKey), Long.toString(userKey),new byte[0],new byte[0]);
            // Errors left on this bean by earlier calls are cleared before the receiver is
            // attached, so only errors from this save are collected.
            this.clearErrors();
            mao.addErrorReceiver(this);
            if (serviceAccount) {
                // Set before save() so the inserted instance row carries the service-account flag.
                // The two-argument overload leaves it unset.
                mao.setString("oiu_serviceaccount", "1");
            }
            if (!mao.save()){
                //User provisioning error
                tcError[] errors = mao.getErrors();
                tcError[] rejections = mao.getRejections();
                // The receiver is detached on the failure path as well as at the success path, so
                // the bean is never left registered on the data object.
                mao.removeErrorReceiver(this);
                // Errors take precedence over rejections. Only the three codes below get special
                // handling; any other error is reported from the first entry alone.
                if (errors.length>0){
                    for(int i=0;i<errors.length;i++){
                                if(errors[i].isCode.equals("DOBJ.INSERT_PERMISSION_DENIED")){
                                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionObject","Logged in user not permitted to revoke this object instance"));
                                    // This is the only failure reported as
                                    // tcProvisioningNotAllowedException; every other save failure
                                    // surfaces as tcAPIException.
                                    throw new tcProvisioningNotAllowedException("Logged in user not permitted to revoke this object instance");
                                }else if (errors[i].isCode.equals("DOBJ.USR_HAS_PAST_DEPROVISIONING_DATE")){
                                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionObject","Provisioning is not allowed after the deprovisioning date is reached."));
                                    // The date-rule errors pass through their code, description
                                    // and severity but, unlike the generic path below, no action.
                                    tcAPIException aa = new tcAPIException();
                                    aa.SetErrorCode(errors[i].isCode);
                                    aa.SetMessage(errors[i].isDescription);
                                    aa.setSeverity(errors[i].isSeverity);
                                    throw aa;
                                }else if (errors[i].isCode.equals("DOBJ.USR_HAS_FUTURE_PROVISIONING_DATE")){
                                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionObject","Provisioning is not allowed before the provisioning date is reached."));
                                    tcAPIException aa = new tcAPIException();
                                    aa.SetErrorCode(errors[i].isCode);
                                    aa.SetMessage(errors[i].isDescription);
                                    aa.setSeverity(errors[i].isSeverity);
                                    throw aa;
                                }
                            }
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionObject","maoErrors:" +
                                            errors[0].isDescription));
                    tcAPIException aee = new tcAPIException();
                    aee.SetErrorCode(errors[0].isCode);
                    aee.setAction(errors[0].isAction);
                    aee.SetMessage(errors[0].isDescription);
                    aee.setSeverity(errors[0].isSeverity);
                    throw aee;
                } else if (rejections.length>0){
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionObject","maoRejections:" +
                                            rejections[0].isDescription));
                    tcAPIException aee = new tcAPIException();
                    aee.SetErrorCode(rejections[0].isCode);
                    aee.SetMessage(rejections[0].isDescription);
                    aee.setSeverity(rejections[0].isSeverity);
                    aee.setAction(rejections[0].isAction);
                    throw aee;
                }
                // Reached when save() fails without recording any error or rejection.
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionObject","Error while provisioning object for user"));
                throw new tcAPIException("Error while provisioning object for user");
            } //end of if (!mao.save())
            mao.removeErrorReceiver(this);
            AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/provisionObject"));
            // The key of the newly created object instance, readable only after a successful save.
            return mao.getLong("oiu_key");
        }catch(tcDataSetException dseaa){
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionObject","Error while provisioning object for user"));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionObject",dseaa.getMessage()),dseaa);
            throw new tcAPIException("Error while provisioning object for user");
        }

    }

    public ResourceData provisionResource(long userKey, long resourceWorkflowKey) throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcUserNotFoundException {
        // Delegates with serviceAccount false.
        return provisionResource(userKey, resourceWorkflowKey, false);
    }
}
