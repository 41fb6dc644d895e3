package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Exceptions.tcRequestObjectInvalidException;
import Thor.API.Exceptions.tcRequestOrganizationInvalidException;
import Thor.API.Exceptions.tcRequestUserInvalidException;
import Thor.API.Exceptions.tcWrongRequestActionException;
import Thor.API.Operations.tcRequestOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcRIU;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import java.util.Iterator;
import javax.ejb.SessionBean;

/**
 * Session bean for request instance selection. Every method first reads the req row and accepts
 * only Enable, Disable or Revoke actions. User-targeted requests ("U") use the rqu/riu/oiu tables,
 * and organization-targeted requests ("O") use rqa/rio/oio.
 */
public class tcRequestOperationsBean extends tcBaseUtility implements SessionBean, tcRequestOperationsIntf {
    static Logger reqLogger  = Logger.getLogger("Xellerate.Requests");

    /**
     * Loads the selected object instances of a user-targeted request. A usrKey or objKey of 0 or
     * less means "no filter". A positive key is first checked for membership in the request, so a
     * key outside the request raises an exception instead of returning an empty set.
     */
    private tcDataSetData getSelectedInstancesForUserData(long reqKey, long usrKey, long objKey) throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestUserInvalidException, tcWrongRequestActionException {

        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForUserData"));

        tcDataSet reqSet = new tcDataSet();
        try {
            // Run query to get basic information about the request to be processed
            String query = new StringBuffer().append("SELECT req_key, req_obj_action, req_target_type FROM req WHERE req_key=").append(reqKey).toString();
            reqSet.setQuery(getDataBase(), query);
            reqSet.executeQuery();
            // Check if the request exists
            if (reqSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForUserData", (new StringBuffer().append("Request with key ").append(reqKey).append(" does not exist.").toString())));
                throw new tcRequestNotFoundException((new StringBuffer().append("Request with key ").append(reqKey).append(" does not exist.")).toString());
            }
            // Store the request information
            String action = reqSet.getString("req_obj_action");
            String targetType = reqSet.getString("req_target_type");
            // Check the action of the request
            if (!action.equalsIgnoreCase("Enable") && !action.equalsIgnoreCase("Disable") && !action.equalsIgnoreCase("Revoke")) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForUserData", (new StringBuffer().append("Request with key ").append(reqKey).append(" does not have an action of Enable/Disable/Revoke.").toString())));
                throw new tcWrongRequestActionException((new StringBuffer().append("Request with key ").append(reqKey).append(" does not have an action of Enable/Disable/Revoke.").toString()));
            }
            // Check the target type of the request
            if (targetType.equalsIgnoreCase("O")) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForUserData", (new StringBuffer().append("Request with key ").append(reqKey).append(" is for Organization targets.").toString())));
                throw new tcAPIException((new StringBuffer().append("Request with key ").append(reqKey).append(" is for Organization targets.")).toString());
            } else if (!targetType.equalsIgnoreCase("U")) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForUserData", (new StringBuffer().append("Request with key ").append(reqKey).append(" has an invalid target type.").toString())));
                throw new tcAPIException((new StringBuffer().append("Request with key ").append(reqKey).append(" has an invalid target type.").toString()));
            }

            // Run query if usrKey specified to check if user part of request
            if (usrKey > 0L) {
                tcDataSet lookupSet = new tcDataSet();
                lookupSet.setQuery(getDataBase(), (new StringBuffer()).append("select rqu.usr_key").append(" from ").append("rqu rqu").append(" where ").append("rqu.req_key").append("=").append(reqKey).append(" and ").append("rqu.usr_key").append("=").append(usrKey).toString());
                lookupSet.executeQuery();
                // User is not a part of the request
                if (lookupSet.getRowCount() == 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForUserData", (new StringBuffer()).append("Request with key '").append(reqKey).append("' for User with key '").append(usrKey).append("' does not exist.").toString()));
                    throw new tcRequestUserInvalidException((new StringBuffer()).append("Request with key '").append(reqKey).append("' for User with key '").append(usrKey).append("' does not exist.").toString());
                }
            }

            // Run query if objKey specified to check if object part of request
            if (objKey > 0L) {
                tcDataSet lookupSet = new tcDataSet();
                lookupSet.setQuery(getDataBase(), (new StringBuffer()).append("select rqo.obj_key").append(" from ").append("rqo rqo").append(" where ").append("rqo.req_key").append("=").append(reqKey).append(" and ").append("rqo.obj_key").append("=").append(objKey).toString());
                lookupSet.executeQuery();
                // Object is not a part of the request
                if (lookupSet.getRowCount() == 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForUserData", (new StringBuffer()).append("Request with key '").append(reqKey).append("' for object with key '").append(objKey).append("' does not exist.").toString()));
                    throw new tcRequestObjectInvalidException((new StringBuffer()).append("Request with key '").append(reqKey).append("' for object with key '").append(objKey).append("' does not exist.").toString());
                }
            }


            // Finally get object instances for request
            String instanceQuery = (new StringBuffer()).append("select ").append("riu.oiu_key, orc.orc_tos_instance_key, obj.obj_name,").append(" usr.usr_login, usr.usr_first_name, usr.usr_last_name, ost.ost_status").append(" from ").append("riu riu, oiu oiu, orc orc, obi obi, obj obj, ost ost,").append(" usr usr").toString();
            instanceQuery = (new StringBuffer()).append(instanceQuery).append(" where ").append("riu.oiu_key=oiu.oiu_key and").append(" oiu.orc_key=orc.orc_key and").append(" oiu.obi_key=obi.obi_key and").append(" riu.obj_key=obj.obj_key and").append(" riu.usr_key=usr.usr_key and").append(" ost.ost_key=oiu.ost_key").append(" and riu.req_key=").append(reqKey).toString();

            // These filters repeat the membership checks above, so a result here is empty only
            // because nothing matching has been selected yet.
            if (usrKey > 0L) {
                instanceQuery = (new StringBuffer()).append(instanceQuery).append(" and ").append("riu.usr_key=").append(usrKey).toString();
            }
            if (objKey > 0L) {
                instanceQuery = (new StringBuffer()).append(instanceQuery).append(" and ").append("riu.obj_key=").append(objKey).toString();
            }

            tcDataSet instanceSet = new tcDataSet();
            instanceSet.setQuery(getDataBase(), instanceQuery);
            instanceSet.executeQuery();
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForUserData"));
            return instanceSet.getDataSetData();

        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForUserData", (new StringBuffer()).append("Query Execution was unsuccessful").toString()));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForUserData", e.getMessage()), e);
            throw new tcAPIException((new StringBuffer()).append("Query Execution was unsuccessful").toString());
        }
    }

    /**
     * Wraps the raw data in a tcMetaDataSet bound to this bean's database for the API result type.
     */
    public tcResultSet getSelectedInstancesForOrg(long reqKey, long actKey, long objKey) throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestOrganizationInvalidException, tcWrongRequestActionException {
        return new tcMetaDataSet(getSelectedInstancesForOrgData(reqKey, actKey, objKey), getDataBase());
    }

    /**
     * Organization counterpart of getSelectedInstancesForUserData, with actKey as the organization
     * filter. A value of 0 or less skips both its membership check and its filter.
     */
    private tcDataSetData getSelectedInstancesForOrgData(long reqKey, long actKey, long objKey) throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestOrganizationInvalidException, tcWrongRequestActionException {

        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForOrgData"));

        tcDataSet reqSet = new tcDataSet();
        try {
            // Run query to get basic information about the request to be processed
            String query = new StringBuffer().append("SELECT req_key, req_obj_action, req_target_type FROM req WHERE req_key=").append(reqKey).toString();
            reqSet.setQuery(getDataBase(), query);
            reqSet.executeQuery();
            // Check if the request exists
            if (reqSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForOrgData", (new StringBuffer().append("Request with key ").append(reqKey).append(" does not exist.").toString())));
                throw new tcRequestNotFoundException((new StringBuffer().append("Request with key ").append(reqKey).append(" does not exist.")).toString());
            }
            // Store the request information
            String action = reqSet.getString("req_obj_action");
            String targetType = reqSet.getString("req_target_type");
            // Check the action of the request
            if (!action.equalsIgnoreCase("Enable") && !action.equalsIgnoreCase("Disable") && !action.equalsIgnoreCase("Revoke")) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForOrgData", (new StringBuffer().append("Request with key ").append(reqKey).append(" does not have an action of Enable/Disable/Revoke.").toString())));
                throw new tcWrongRequestActionException((new StringBuffer().append("Request with key ").append(reqKey).append(" does not have an action of Enable/Disable/Revoke.").toString()));
            }
            // Check the target type of the request
            if (targetType.equalsIgnoreCase("U")) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForOrgData", (new StringBuffer().append("Request with key ").append(reqKey).append(" is for User targets.").toString())));
                throw new tcAPIException((new StringBuffer().append("Request with key ").append(reqKey).append(" is for User targets.")).toString());
            } else if (!targetType.equalsIgnoreCase("O")) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForOrgData", (new StringBuffer().append("Request with key ").append(reqKey).append(" has an invalid target type.").toString())));
                throw new tcAPIException((new StringBuffer().append("Request with key ").append(reqKey).append(" has an invalid target type.").toString()));
            }

            // Run query if actKey specified to check if organization part of request
            if (actKey > 0L) {
                tcDataSet lookupSet = new tcDataSet();
                lookupSet.setQuery(getDataBase(), (new StringBuffer()).append("select rqa.act_key").append(" from ").append("rqa rqa").append(" where ").append("rqa.req_key").append("=").append(reqKey).append(" and ").append("rqa.act_key").append("=").append(actKey).toString());
                lookupSet.executeQuery();
                // Organization is not a part of the request
                if (lookupSet.getRowCount() == 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForOrgData", (new StringBuffer()).append("Request with key '").append(reqKey).append("' for Organization with key '").append(actKey).append("' does not exist.").toString()));
                    throw new tcRequestOrganizationInvalidException((new StringBuffer()).append("Request with key '").append(reqKey).append("' for Organization with key '").append(actKey).append("' does not exist.").toString());
                }
            }

            // Run query if objKey specified to check if object part of request
            if (objKey > 0L) {
                tcDataSet lookupSet = new tcDataSet();
                lookupSet.setQuery(getDataBase(), (new StringBuffer()).append("select rqo.obj_key").append(" from ").append("rqo rqo").append(" where ").append("rqo.req_key").append("=").append(reqKey).append(" and ").append("rqo.obj_key").append("=").append(objKey).toString());
                lookupSet.executeQuery();
                // Object is not a part of the request
                if (lookupSet.getRowCount() == 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForOrgData", (new StringBuffer()).append("Request with key '").append(reqKey).append("' for object with key '").append(objKey).append("' does not exist.").toString()));
                    throw new tcRequestObjectInvalidException((new StringBuffer()).append("Request with key '").append(reqKey).append("' for object with key '").append(objKey).append("' does not exist.").toString());
                }
            }


            // Finally get object instances for request
            String instanceQuery = (new StringBuffer()).append("select ").append("rio.oio_key, orc.orc_tos_instance_key, obj.obj_name,").append(" act.act_name, ost.ost_status").append(" from ").append("rio rio, oio oio, orc orc, obi obi, obj obj,").append(" ost ost, act act").toString();
            instanceQuery = (new StringBuffer()).append(instanceQuery).append(" where ").append("rio.oio_key=oio.oio_key and").append(" oio.orc_key=orc.orc_key and").append(" oio.obi_key=obi.obi_key and").append(" rio.obj_key=obj.obj_key and").append(" rio.act_key=act.act_key and").append(" ost.ost_key=oio.ost_key").append(" and rio.req_key=").append(reqKey).toString();

            // These filters match the checks above, so an empty result means nothing matching has
            // been selected yet.
            if (actKey > 0L) {
                instanceQuery = (new StringBuffer()).append(instanceQuery).append(" and ").append("rio.act_key=").append(actKey).toString();
            }
            if (objKey > 0L) {
                instanceQuery = (new StringBuffer()).append(instanceQuery).append(" and ").append("rio.obj_key=").append(objKey).toString();
            }

            tcDataSet instanceSet = new tcDataSet();
            instanceSet.setQuery(getDataBase(), instanceQuery);
            instanceSet.executeQuery();
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForOrgData"));
            return instanceSet.getDataSetData();

        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForOrgData", (new StringBuffer()).append("Query Execution was unsuccessful").toString()));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForOrgData", e.getMessage()), e);
            throw new tcAPIException((new StringBuffer()).append("Query Execution was unsuccessful").toString());
        }
    }

    /**
     * Validates every key in oiuKeys before saving anything, so one bad instance rejects the whole
     * batch and no riu row is written. An empty array still runs the request checks but saves
     * nothing. Checks run per element in array order, so the first failing key decides the
     * exception.
     */
    public void selectInstancesForUser(long reqKey, long oiuKeys[]) throws tcAPIException, tcRequestNotFoundException, tcWrongRequestActionException {

        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/" + "selectInstancesForUser"));

        tcDataSet reqSet = new tcDataSet();
        try {
            // Run query to get basic information about the request to be processed
            String query = new StringBuffer().append("SELECT req_key, req_obj_action, req_target_type FROM req WHERE req_key=").append(reqKey).toString();
            reqSet.setQuery(getDataBase(), query);
            reqSet.executeQuery();
            // Check if the request exists
            if (reqSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "selectInstancesForUser", (new StringBuffer().append("Request with key ").append(reqKey).append(" does not exist.").toString())));
                throw new tcRequestNotFoundException((new StringBuffer().append("Request with key ").append(reqKey).append(" does not exist.")).toString());
            }
            // Store the request information
            String action = reqSet.getString("req_obj_action");
            String targetType = reqSet.getString("req_target_type");
            // Check the action of the request
            if (!action.equalsIgnoreCase("Enable") && !action.equalsIgnoreCase("Disable") && !action.equalsIgnoreCase("Revoke")) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "selectInstancesForUser", (new StringBuffer().append("Request with key ").append(reqKey).append(" does not have an action of Enable/Disable/Revoke.").toString())));
                throw new tcWrongRequestActionException((new StringBuffer().append("Request with key ").append(reqKey).append(" does not have an action of Enable/Disable/Revoke.").toString()));
            }
            // Check the target type of the request
            if (targetType.equalsIgnoreCase("O")) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "selectInstancesForUser", (new StringBuffer().append("Request with key ").append(reqKey).append(" is for Organization targets.").toString())));
                throw new tcAPIException((new StringBuffer().append("Request with key ").append(reqKey).append(" is for Organization targets.")).toString());
            } else if (!targetType.equalsIgnoreCase("U")) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "selectInstancesForUser", (new StringBuffer().append("Request with key ").append(reqKey).append(" has an invalid target type.").toString())));
                throw new tcAPIException((new StringBuffer().append("Request with key ").append(reqKey).append(" has an invalid target type.").toString()));
            }
            // All basic checks completed ...
            // Process the object instances selected
            ArrayList insertObjList = new ArrayList();
            for (int i = 0; i < oiuKeys.length; i++) {
                // Looks up the instance's object, user and current status by its oiu key.
                String instanceQuery = (new StringBuffer()).append("select ").append("oiu.oiu_key, obi.obj_key, oiu.usr_key, obi.obi_key, ost.ost_status").append(" from ").append("oiu oiu, obi obi, ost ost").toString();
                instanceQuery = (new StringBuffer()).append(instanceQuery).append(" where ").append("oiu.obi_key=obi.obi_key and ost.ost_key=oiu.ost_key and").append(" oiu.oiu_key=").append(oiuKeys[i]).toString();
                tcDataSet instanceSet = new tcDataSet();
                instanceSet.setQuery(getDataBase(), instanceQuery);
                instanceSet.executeQuery();
                String oiuKey = instanceSet.getString("oiu_key");
                String objKey = instanceSet.getString("obj_key");
                String usrKey = instanceSet.getString("usr_key");
                String ostStatus = instanceSet.getString("ost_status");
                // Check if object is part of request and get key
                tcDataSet objSet = new tcDataSet();
                // The obi_key saved with the selection comes from the request's rqo row for this
                // object, not from the instance's own obi join.
                objSet.setQuery(getDataBase(), (new StringBuffer()).append("select obi_key").append(" from ").append("rqo").append(" where ").append("req_key=").append(reqKey).append(" and ").append("obj_key=").append(objKey).toString());
                objSet.executeQuery();
                if (objSet.getRowCount() == 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "selectInstancesForUser", (new StringBuffer()).append("Request with key ").append(reqKey).append(" does not have any object with key ").append(objKey).toString()));
                    throw new tcAPIException((new StringBuffer()).append("Request with key ").append(reqKey).append(" does not have any object with key ").append(objKey).toString());
                }
                String obiKey = objSet.getString("obi_key");
                // Check if the user is a part of the request
                tcDataSet countSet = new tcDataSet();
                countSet.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as count").append(" from ").append("rqu").append(" where ").append("req_key=").append(reqKey).append(" and ").append("usr_key=").append(usrKey).toString());
                countSet.executeQuery();
                // count(*) always returns exactly one row, so reading "count" needs no row-count
                // check, unlike the rqo lookup above.
                if (countSet.getInt("count") == 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "selectInstancesForUser", (new StringBuffer()).append("Request with key ").append(reqKey).append(" does not have any target users with key ").append(usrKey).toString()));
                    throw new tcAPIException((new StringBuffer()).append("Request with key ").append(reqKey).append(" does not have any target users with key ").append(usrKey).toString());
                }
                // Check the status of object instance w.r.t. request action
                boolean notValid = true;
                if (action.equalsIgnoreCase("Enable")) {
                    if (ostStatus.equalsIgnoreCase("Disabled")) {
                        notValid = false;
                    }
                } else if (action.equalsIgnoreCase("Disable")) {
                    if (!ostStatus.equalsIgnoreCase("Disabled") && !ostStatus.equalsIgnoreCase("Revoked")) {
                        notValid = false;
                    }
                } else if (action.equalsIgnoreCase("Revoke") &&
                           !ostStatus.equalsIgnoreCase("Revoked")) {
                    notValid = false;
                }
                // This check also rejects an instance that is already in the target state, for
                // example enabling one that is not disabled.
                if (notValid) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "selectInstancesForUser", (new StringBuffer()).append("Object Instance for User with key ").append(oiuKey).append(" is not in the appropriate status for selection in this request.").toString()));
                    throw new tcAPIException((new StringBuffer()).append("Object Instance for User with key ").append(oiuKey).append(" is not in the appropriate status for selection in this request.").toString());
                }
                // No errors. Information about object instance selection can now
                // be stored for insertion after the checks are completed.
                String insertObj[] = { oiuKey, objKey, usrKey, obiKey };
                insertObjList.add(insertObj);
            }
            // Insert all objects added to request
            Iterator iterator = insertObjList.iterator();
            // Runs like a while (hasNext) loop. An empty list exits on the first pass.
            do {

                if (!iterator.hasNext()) {
                    break;
                }
                String insertObj[] = (String[]) iterator.next();
                String oiuKey = insertObj[0];
                String objKey = insertObj[1];
                String usrKey = insertObj[2];
                String obiKey = insertObj[3];
                // All keys go in as strings; reqKey is converted here because it is the only one
                // still held as a long.
                tcRIU riu = new tcRIU(this, null, Long.toString(reqKey), objKey, usrKey, oiuKey, obiKey, new byte[0]);
                // Each selection is saved separately, so a failure partway through leaves the rows
                // already saved by this loop in place as far as this method is concerned.
                riu.save();
            } while (true);
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "selectInstancesForUser", (new StringBuffer()).append("Query Execution was unsuccessful").toString()));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "selectInstancesForUser", e.getMessage()), e);
            throw new tcAPIException((new StringBuffer()).append("Query Execution was unsuccessful").toString());
        }
        // Reached only when every instance validated and saved without an exception.
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/" + "selectInstancesForUser"));
    }
}
