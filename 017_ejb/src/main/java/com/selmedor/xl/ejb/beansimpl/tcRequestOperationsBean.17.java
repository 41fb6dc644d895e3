package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Exceptions.tcRequestObjectInvalidException;
import Thor.API.Exceptions.tcRequestOrganizationInvalidException;
import Thor.API.Exceptions.tcRequestUserInvalidException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcRequestOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcREQ;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import javax.ejb.SessionBean;

public class tcRequestOperationsBean extends tcBaseUtility implements SessionBean, tcRequestOperationsIntf {
    static Logger reqLogger = com.selmedor.util.logging.Logger.getLogger("Xellerate.Requests");

    /**
     * Returns requests that needs to be authorized by the specified approver
     * user.
     *
     * @param usrKey - key of user whose requests need to be retrieved
     * @param requestStatus - String array consisting of all the statuses to get
     *   data for
     * @param needAuthOnly - specifies that only pending objects must be returned
     * @return tcResultSet consisting of all request data
     * @throws tcAPIException - for any API problem
     * @throws tcUserNotFoundException - if the specified user does not exist
     */
    public tcResultSet getRequestsForAuthorization(long usrKey,
                                                   java.lang.String[] requestStatus,
                                                   boolean needAuthOnly) throws
            tcAPIException, tcUserNotFoundException {
        // The data is built first and then wrapped with the database's metadata, so the returned
        // result set carries column information for the rows.
        return new tcMetaDataSet(getRequestsForAuthorizationData(usrKey,
                requestStatus, needAuthOnly), getDataBase());
    }

    /**
     * Merges two searches for approval tasks assigned through the user's groups: tasks on the
     * request's own process instance, and tasks reached through the request's object instances.
     * Each request key appears once in the result. requestStatus must not be null and must hold no
     * null elements, because each element is trimmed.
     */
    private tcDataSetData getRequestsForAuthorizationData(long usrKey,
            java.lang.String[] requestStatus, boolean needAuthOnly) throws
            tcAPIException, tcUserNotFoundException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                                  "tcRequestOperationsBean/getRequestsForAuthorizationData"));

        java.lang.StringBuffer queryBuffer = new java.lang.StringBuffer(1024);
        String myView = "";
        tcDataSet myDataSet = new tcDataSet();
        tcDataSet myDataSet2 = new tcDataSet();
        tcDataSet dsReqs = new tcDataSet();
        try {
            // Checks that the user exists before any query is built. An unknown key raises
            // tcUserNotFoundException instead of returning an empty result.
            String strQuery = "select usr_key from usr where usr_key = " +
                                  usrKey;
            dsReqs.setQuery(getDataBase(), strQuery);
            dsReqs.executeQuery();
            if (dsReqs.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                           "tcRequestOperationsBean/getRequestsForAuthorizationData",
                                           "User with key '" + usrKey +
                                           "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + usrKey +
                                                  "' does not exist.");
            }
            String strUser = getDataBase().getUser();
            // This query is placed inside "req.req_key in (...)" in both searches. It must
            // therefore be a select that yields request keys, and it limits the results to
            // requests the connected database user may see.
            java.lang.String strViewControl = tcREQ.getViewControlQuery(getDataBase(), strUser);

            tcDataSet dsUserGroups = tcUSR.getMemberOf(getDataBase(),
                    Long.toString(usrKey));
            // The group keys become the oba.ugp_key restriction. The text from getInClause goes
            // straight after a where condition and before " and ...", so it has to supply its own
            // leading connective.
            ArrayList usrGroups = APIUtils.dataSetToArrayList(dsUserGroups, "ugp_key");

            // The req column list is appended to the select list of both queries. It uses the same
            // dataset that later runs the second query.
            myView = myDataSet2.getColumnNames(getDataBase(), "req");
            String strStatusSelected = "";
            int iStatusCount = 0;
            // Build a comma separated list of quoted, non-blank request statuses
            if (requestStatus.length > 0) {
                for (int i = 0; i < requestStatus.length; i++) {
                    if (!requestStatus[i].trim().equals("")) {
                        strStatusSelected = strStatusSelected + "'" +
                                            requestStatus[i].replaceAll("'", "''") + "',";
                        iStatusCount++;
                    }
                }
                if (strStatusSelected.trim().equals("")) {
                    strStatusSelected = "''";
                } else {
                    strStatusSelected = strStatusSelected.substring(0,
                            strStatusSelected.length() - 1);
                }
            } else {
                strStatusSelected = "''";
            }
            // Get all the approval tasks assigned through the user's groups
            queryBuffer.append(
                    "select req.req_key, req.req_number, req.req_createby, ");
            queryBuffer.append(
                    "req.req_create, req.req_type, req.req_target_type, ");
            queryBuffer.append(
                    "req.req_obj_action, req.req_priority, req.req_note, req.req_rowver, ");
            queryBuffer.append(
                    "req.ost_key, req.orc_key, ost.ost_status, rqr.usr_login as requester, ");
            queryBuffer.append(
                    "rqr.usr_first_name as requester_first_name, rqr.usr_last_name as ");
            queryBuffer.append(
                    "requester_last_name, req.req_update, req.req_updateby, reqadm.usr_key ");
            queryBuffer.append(
                    "as requestadmin_key, reqadm.usr_login as requestadmin, ");
            queryBuffer.append(
                    "reqadm.usr_first_name as requestadmin_first_name, reqadm.usr_last_name ");
            queryBuffer.append(
                    "as requestadmin_last_name, osi.sch_key, sta.sta_bucket, ");
            queryBuffer.append("osi.osi_assigned_to_usr_key, ");
            queryBuffer.append(myView);
            queryBuffer.append(
                    " from req req left outer join ost on req.ost_key=ost.ost_key ");
            queryBuffer.append(
                    "left outer join usr reqadm on req.usr_key=reqadm.usr_key, ");
            queryBuffer.append(
                    "usr rqr, obj obj, oba oba, pkg pkg, ");
            queryBuffer.append(
                    "osi osi, rqo rqo, sch sch, sta sta ");
            queryBuffer.append("where obj.obj_key=oba.obj_key ");
            queryBuffer.append(
                    APIUtils.getInClause(usrGroups, "oba.ugp_key") + " ");
            queryBuffer.append(
                    "and pkg.obj_key=obj.obj_key and pkg.pkg_type='Approval'  ");
            queryBuffer.append(
                    "and osi.pkg_key=pkg.pkg_key and req.req_createby=rqr.usr_key ");
            queryBuffer.append(
                    "and req.req_key=rqo.req_key and req.orc_key=osi.orc_key ");
            queryBuffer.append(
                    "and (osi.osi_assign_type='Object Authorizer User With Highest Priority' ");
            queryBuffer.append(
                    "or osi.osi_assign_type='Object Authorizer User With Least Load') ");
            queryBuffer.append(
                    "and sch.sch_key=osi.sch_key and sch.sch_status=sta.sta_status ");
            queryBuffer.append("and req.req_key in (");
            queryBuffer.append(strViewControl);
            queryBuffer.append(")");
            // The status filter is added only when at least one non-blank status was given.
            // Otherwise requests of every status are returned, and the '' placeholder is never
            // used.
            if (iStatusCount > 0) {
                queryBuffer.append(" and ost.ost_status in (");
                queryBuffer.append(strStatusSelected);
                queryBuffer.append(")");
            }
            // When needAuthOnly is set, only tasks whose status falls in the Pending bucket are
            // kept.
            if (needAuthOnly) {
                queryBuffer.append(" and sta.sta_bucket='Pending'");
            }
            // Ordering by request key puts duplicate keys next to each other. The duplicate
            // removal below depends on that.
            queryBuffer.append(" order by req.req_key");

            // Execute the query to retrive tasks assigned to user
            myDataSet.setQuery(getDataBase(), queryBuffer.toString());
            myDataSet.executeQuery();

            // Clear the queryBuffer to refill it with queries
            queryBuffer.delete(0, queryBuffer.length());


            // Get tasks approved by the user for particular objects.
            queryBuffer.append(
                    "select req.req_key, req.req_number, req.req_createby, ");
            queryBuffer.append(
                    "req.req_create, req.req_type, req.req_target_type, ");
            queryBuffer.append(
                    "req.req_obj_action, req.req_priority, req.req_note, req.req_rowver, ");
            queryBuffer.append(
                    "req.ost_key, req.orc_key, ost.ost_status, rqr.usr_login as requester, ");
            queryBuffer.append(
                    "rqr.usr_first_name as requester_first_name, rqr.usr_last_name as ");
            queryBuffer.append(
                    "requester_last_name, req.req_update, req.req_updateby, reqadm.usr_key ");
            queryBuffer.append(
                    "as requestadmin_key, reqadm.usr_login as requestadmin, ");
            queryBuffer.append(
                    "reqadm.usr_first_name as requestadmin_first_name, reqadm.usr_last_name ");
            queryBuffer.append(
                    "as requestadmin_last_name, osi.sch_key, sta.sta_bucket, ");
            queryBuffer.append("osi.osi_assigned_to_usr_key ");
            queryBuffer.append(myView);
            queryBuffer.append(
                    " from req req left outer join ost on req.ost_key=ost.ost_key ");
            queryBuffer.append(
                    "left outer join usr reqadm on req.usr_key=reqadm.usr_key, ");
            queryBuffer.append(
                    "usr rqr, obj obj, oba oba, pkg pkg, ");
            queryBuffer.append(
                    "obi obi, osi osi, rqo rqo, sch sch, ");
            queryBuffer.append("sta sta where obj.obj_key=oba.obj_key ");
            queryBuffer.append(
                    APIUtils.getInClause(usrGroups, "oba.ugp_key"));
            queryBuffer.append(
                    " and pkg.obj_key=obj.obj_key and ");
            queryBuffer.append(
                    "pkg.pkg_type='Approval' and osi.pkg_key=pkg.pkg_key and ");
            queryBuffer.append(
                    "req.req_createby=rqr.usr_key and req.req_key=rqo.req_key and ");
            queryBuffer.append(
                    "osi.orc_key=obi.orc_key and obi.obi_key=rqo.obi_key  ");
            queryBuffer.append(
                    "and (osi.osi_assign_type='Object Authorizer User With Highest Priority' ");
            queryBuffer.append(
                    "or osi.osi_assign_type='Object Authorizer User With Least Load') ");
            queryBuffer.append(
                    "and sch.sch_key=osi.sch_key and sch.sch_status=sta.sta_status ");
            queryBuffer.append("and req.req_key in (");
            queryBuffer.append(strViewControl);
            queryBuffer.append(")");
            if (iStatusCount > 0) {
                queryBuffer.append(" and ost.ost_status in (");
                queryBuffer.append(strStatusSelected);
                queryBuffer.append(")");
            }
            if (needAuthOnly) {
                queryBuffer.append(" and sta.sta_bucket='Pending'");
            }
            queryBuffer.append(" order by req.req_key");
            // Execute the query to retrive tasks resolved through object instances
            myDataSet2.setQuery(getDataBase(), queryBuffer.toString());
            myDataSet2.executeQuery();

            // Remove consecutive rows with the same request key from
            // each dataset
            long rmovRowId = 0;
            for (int iCount = 0; iCount < myDataSet.getRowCount();
                 iCount++) {
                myDataSet.goToRow(iCount);
                if (rmovRowId == myDataSet.getLong("req_key")) {
                    myDataSet.deleteRow();
                    iCount--;
                } else {
                    rmovRowId = myDataSet.getLong("req_key");
                }
            }
            rmovRowId = 0;
            for (int iCount = 0; iCount < myDataSet2.getRowCount();
                 iCount++) {
                myDataSet2.goToRow(iCount);
                if (rmovRowId == myDataSet2.getLong("req_key")) {
                    myDataSet2.deleteRow();
                    iCount--;
                } else {
                    rmovRowId = myDataSet2.getLong("req_key");
                }
            }
            // Both counts are taken after duplicate removal and before merging. Rows inserted into
            // myDataSet below are therefore never compared again, which is enough because
            // myDataSet2 no longer holds repeated keys.
            int iOuter = myDataSet2.getRowCount();
            int iMaster = myDataSet.getRowCount();
            // Now add the required tasks from common dataset based on
            // the other dataset. eg if there's a row in myDataSet2
            // but not in myDataSet, then add it
            for (int iCount = 0; iCount < iOuter; iCount++) {
                myDataSet2.goToRow(iCount);
                // This is reached only when myDataSet2 has rows. If both searches are empty, the
                // loop does not run and the empty myDataSet is returned below.
                if (iMaster == 0) {
                    // The first query found nothing, so return the second dataset as is
                    return myDataSet2.getDataSetData();
                }
                for (int jCount = 0; jCount < iMaster; jCount++) {
                    myDataSet.goToRow(jCount);
                    if (myDataSet.getLong("req_key") ==
                        myDataSet2.getLong(
                                "req_key")) {
                        break;
                    } else if (myDataSet.getLong(
                            "req_key") !=
                               myDataSet2.getLong(
                                       "req_key") &&
                               jCount == iMaster - 1) {
                        myDataSet.insertRow();
                        // The values are taken from the current row of myDataSet2, which was
                        // positioned at the top of the outer loop.
                        myDataSet.copyCommonColumns(myDataSet2);
                    }
                }
            }
            // myDataSet now holds the requests of both datasets
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                       "tcRequestOperationsBean/getRequestsForAuthorizationData"));
            return myDataSet.getDataSetData();
        } catch (tcDataSetException ex) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                       "tcRequestOperationsBean/getRequestsForAuthorizationData",
                                       "Error occurred while getting requests for authorization."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                       "tcRequestOperationsBean/getRequestsForAuthorizationData",
                                       ex.getMessage()), ex);
            throw new tcAPIException(
                    "Error occurred while getting requests for authorization.");
        } catch (tcDataAccessException ex) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                       "tcRequestOperationsBean/getRequestsForAuthorizationData",
                                       "Error occurred while getting requests for authorization."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                       "tcRequestOperationsBean/getRequestsForAuthorizationData",
                                       ex.getMessage()), ex);
            throw new tcAPIException(
                    "Error occurred while getting requests for authorization.");
        } catch (tcClientDataAccessException ex) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                       "tcRequestOperationsBean/getRequestsForAuthorizationData",
                                       "Error occurred while getting requests for authorization."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                       "tcRequestOperationsBean/getRequestsForAuthorizationData",
                                       ex.getMessage()), ex);
            throw new tcAPIException(
                "Error occurred while getting requests for authorization.");
        }
    }

    /**
     * Returns true/false depending on if user resolution is required for a provisioning operation on a request
     *
     * @param req_key - key of the request
     * @return boolean - true if user resolution required, false otherwise
     * @throws tcAPIException - if any database error occurs
     * @throws tcRequestNotFoundException - if the specified request does not exist
     */
    public boolean requiresInstanceResolution(long req_key) throws
            tcAPIException, tcRequestNotFoundException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                   "tcRequestOperationsBean/requiresInstanceResolution"));

        tcDataSet myDS = new tcDataSet();
        String strQuery = null;
        try {
            // A missing request raises tcRequestNotFoundException before its action or target type
            // is read.
            strQuery = "SELECT req_key, req_obj_action, req_target_type FROM req WHERE " +
                       "req_key=" + req_key;
            myDS.setQuery(getDataBase(), strQuery);
            myDS.executeQuery();
            if (myDS.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                           "tcRequestOperationsBean/requiresInstanceResolution",
                                           "Request with key " + req_key +
                                           " does not exist."));
                throw new tcRequestNotFoundException("Request with key " +
                        req_key + " does not exist.");
            }

            String strReqAction =
                    myDS.getString("req_obj_action");
            String strReqType =
                    myDS.getString("req_target_type");

            if (strReqAction.equalsIgnoreCase("Enable") ||
                strReqAction.equalsIgnoreCase("Disable") ||
                strReqAction.equalsIgnoreCase("Revoke")) {
                tcDataSet dsNumOfTargets = new tcDataSet();
                // Organization requests ("O") count their rqy rows and user requests ("U") count
                // their rqz rows. Any other target type raises tcRequestNotFoundException, even
                // though the request row exists.
                if (strReqType.equalsIgnoreCase("O")) {
                    // Org type request
                    dsNumOfTargets.setQuery(this.getDataBase(),
                                            "select count(*) as count from rqy rqy where rqy.req_key=" +
                                            req_key);
                } else if (strReqType.equalsIgnoreCase("U")) {
                    // User type request
                    dsNumOfTargets.setQuery(this.getDataBase(),
                                            "select count(*) as count from rqz rqz where rqz.req_key=" +
                                            req_key);
                } else {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                               "tcRequestOperationsBean/requiresInstanceResolution",
                                               "Request with key " + req_key +
                                               " has an invalid target type."));
                    throw new tcRequestNotFoundException(
                            "Request with key " + req_key +
                            " has an invalid target type.");
                }
                dsNumOfTargets.executeQuery();
                int iCount = dsNumOfTargets.getInt("count");
                // Resolution is required when at least one target row exists for the request.
                if (iCount > 0) {
                    reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcRequestOperationsBean/requiresInstanceResolution"));
                    return true;
                } else {
                    reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcRequestOperationsBean/requiresInstanceResolution"));
                    return false;
                }
            } else {
                reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                           "tcRequestOperationsBean/requiresInstanceResolution"));
                return false;
            }
        } catch (tcDataSetException ex) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                       "tcRequestOperationsBean/requiresInstanceResolution",
                                       "Query Execution was unsuccessful"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                       "tcRequestOperationsBean/requiresInstanceResolution",
                                       ex.getMessage()), ex);
            throw new tcAPIException("Query Execution was unsuccessful");
        }
    }

    /**
     * Returns the list of all users for which a provisioning operation needs to be performed.
     *
     * @param req_key - key of the request
     * @param usr_key - key of the user for which the operation needs to be performed
     *   (optional)
     * @param obj_key - key of the object for which provisioning needs to be performed
     *   (optional)
     * @return All users corresponding to the request Id for target user processes
     * @throws tcAPIException - if any database error occurs
     * @throws tcRequestNotFoundException - if the specified request does not exist
     * @throws tcRequestObjectInvalidException - if the request specified is not for
     *   the specified object
     * @throws tcRequestUserInvalidException - if the request specified is not for
     *   the specified user
     */
    public tcResultSet getInstanceResolutionListForUser(long req_key,
            long usr_key, long obj_key) throws tcAPIException,
            tcRequestNotFoundException, tcRequestObjectInvalidException,
            tcRequestUserInvalidException {
        return new tcMetaDataSet(getInstanceResolutionListForUserData(req_key,
                usr_key, obj_key), getDataBase());
    }

    /**
     * usr_key and obj_key are optional filters, and a value of 0 or less means not specified. Only
     * Enable, Disable and Revoke requests on user targets return rows. Organization requests raise
     * tcAPIException.
     */
    private tcDataSetData getInstanceResolutionListForUserData(long req_key,
            long usr_key, long obj_key) throws tcAPIException,
            tcRequestNotFoundException, tcRequestObjectInvalidException,
            tcRequestUserInvalidException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                   "tcRequestOperationsBean/getInstanceResolutionListForUserData"));

        tcDataSet myDS = new tcDataSet();

        String strQuery = null;
        try {
            strQuery = "SELECT req_key, req_obj_action, req_target_type FROM req WHERE " +
                       "req_key=" + req_key;
            myDS.setQuery(getDataBase(), strQuery);
            myDS.executeQuery();
            if (myDS.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                           "tcRequestOperationsBean/getInstanceResolutionListForUserData",
                                           "Request with key " + req_key +
                                           " does not exist."));
                throw new tcRequestNotFoundException("Request with key " +
                        req_key + " does not exist.");
            }

            String strReqAction =
                    myDS.getString("req_obj_action");
            String strReqType =
                    myDS.getString("req_target_type");

            if (strReqAction.equalsIgnoreCase("Enable") ||
                strReqAction.equalsIgnoreCase("Disable") ||
                strReqAction.equalsIgnoreCase("Revoke")) {
                tcDataSet dsNumOfTargets = new tcDataSet();
                if (strReqType.equalsIgnoreCase("O")) {
                    // Org type request
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                               "tcRequestOperationsBean/getInstanceResolutionListForUserData",
                                               "Request with key " + req_key +
                                               " is for Organization targets."));
                    throw new tcAPIException("Request with key " + req_key +
                                             " is for Organization targets.");
                } else if (strReqType.equalsIgnoreCase("U")) {
                    // User type request
                    if (usr_key > 0) {
                        // Caller has specified a specific user for the instance, so
                        // check to see if request is for that user
                        tcDataSet dsRequestUsr = new tcDataSet();
                        dsRequestUsr.setQuery(this.getDataBase(),
                                              "select rqu.usr_key from rqu rqu where rqu.req_key=" +
                                              req_key + " and rqu.usr_key=" +
                                              usr_key);
                        dsRequestUsr.executeQuery();
                        if (dsRequestUsr.getRowCount() == 0) {
                            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                       "tcRequestOperationsBean/getInstanceResolutionListForUserData",
                                                       "Request with key '" +
                                                       req_key +
                                                       "' for User with key '" +
                                                       usr_key +
                                                       "' does not exist."));
                            throw new tcRequestUserInvalidException(
                                    "Request with key '" + req_key +
                                    "' for User with key '" + usr_key +
                                    "' does not exist.");
                        }
                    }
                    // A given object must be listed in rqo for this request, otherwise
                    // tcRequestObjectInvalidException is raised.
                    if (obj_key > 0) {
                        // Caller has specified a specific object for this instance, so
                        // check to see if request is for that object
                        tcDataSet dsRequestUsr = new tcDataSet();
                        dsRequestUsr.setQuery(this.getDataBase(),
                                              "select rqo.obj_key from rqo rqo where rqo.req_key=" +
                                              req_key + " and rqo.obj_key=" +
                                              obj_key);
                        dsRequestUsr.executeQuery();
                        if (dsRequestUsr.getRowCount() == 0) {
                            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                       "tcRequestOperationsBean/getInstanceResolutionListForUserData",
                                                       "Request with key '" +
                                                       req_key +
                                                       "' for object with key '" +
                                                       obj_key +
                                                       "' does not exist."));
                            throw new tcRequestObjectInvalidException(
                                    "Request with key '" + req_key +
                                    "' for object with key '" + obj_key +
                                    "' does not exist.");
                        }
                    }
                    // Each row pairs an object with a user taken from rqz, together with the
                    // object name and the user's login and names. The optional object and user
                    // filters narrow the list further.
                    String strUserQuery =
                            "select rqz.obj_key, rqz.usr_key, obj.obj_name, usr.usr_login, usr.usr_first_name, usr.usr_last_name from rqz rqz, usr usr, obj obj where rqz.usr_key=usr.usr_key and rqz.obj_key=obj.obj_key and rqz.req_key=" +
                            Long.toString(req_key);
                    if (obj_key > 0) {
                        strUserQuery = strUserQuery + " and rqz.obj_key=" +
                                       obj_key;
                    }
                    if (usr_key > 0) {
                        strUserQuery = strUserQuery + " and rqz.usr_key=" +
                                       usr_key;
                    }

                    tcDataSet dsUserList = new tcDataSet();
                    dsUserList.setQuery(getDataBase(), strUserQuery);
                    dsUserList.executeQuery();

                    reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcRequestOperationsBean/getInstanceResolutionListForUserData"));
                    return dsUserList.getDataSetData();
                } else {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                               "tcRequestOperationsBean/getInstanceResolutionListForUserData",
                                               "Request with key " + req_key +
                                               " has an invalid target type."));
                    throw new tcRequestNotFoundException(
                            "Request with key " + req_key +
                            " has an invalid target type.");
                }
            } else {
                // The condition 1=2 matches no rows. For other actions the caller still gets a
                // result with the same columns as the user list, just empty.
                strQuery = "select rqz.obj_key, rqz.usr_key, obj.obj_name, usr.usr_login, usr.usr_first_name, usr.usr_last_name from rqz rqz, usr usr, obj obj where rqz.usr_key=usr.usr_key and rqz.obj_key=obj.obj_key and 1=2";
                tcDataSet dsNoUsersForOperation = new tcDataSet();
                dsNoUsersForOperation.setQuery(this.getDataBase(), strQuery);
                dsNoUsersForOperation.executeQuery();
                reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                           "tcRequestOperationsBean/getInstanceResolutionListForUserData"));
                return dsNoUsersForOperation.getDataSetData();
            }
        } catch (tcDataSetException ex) {
            // Query failures reach the caller as a tcAPIException with a generic message. The
            // original exception is only logged.
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                       "tcRequestOperationsBean/getInstanceResolutionListForUserData",
                                       "Query Execution was unsuccessful"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                       "tcRequestOperationsBean/getInstanceResolutionListForUserData",
                                       ex.getMessage()), ex);
            throw new tcAPIException("Query Execution was unsuccessful");
        }
    }

    /**
     * Returns the list of all orgs for which a provisioning operation needs to be performed.
     *
     * @param req_key - key of the request (REQUIRED)
     * @param org_key - key of the organization for which the operation needs to
     *   be performed (optional)
     * @param obj_key long
     * @return tcResultSet containing all organizations corresponding to the request Id
     * @throws tcAPIException - for any API error
     * @throws tcRequestNotFoundException if the specified request was not found
     * @throws tcRequestObjectInvalidException if the target object is not the
     *   same as the object specified in the request
     * @throws tcRequestOrganizationInvalidException if the target organization is not the
     *   same as the organization specified in the request
     */
    public tcResultSet getInstanceResolutionListForOrg(long req_key,
                long org_key, long obj_key) throws tcAPIException,
                tcRequestNotFoundException, tcRequestObjectInvalidException,
                tcRequestOrganizationInvalidException {
        // req_key is required. org_key and obj_key narrow the list, and the returned data is
        // wrapped with the database's metadata.
        return new tcMetaDataSet(getInstanceResolutionListForOrgData(req_key,
                org_key, obj_key), getDataBase());
    }


}
