package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdministratorAlreadyAssignedException;
import Thor.API.Exceptions.tcInvalidUserException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcRequestOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcPXD;
import com.selmedor.xl.dataobj.tcREQ;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import java.util.StringTokenizer;
import javax.ejb.SessionBean;

/**
 * Session bean for request operations. Each method runs its own queries through a tcDataSet on
 * getDataBase(), logs entry and exit on the "Xellerate.Requests" logger, and rethrows
 * tcDataSetException as tcAPIException.
 */
public class tcRequestOperationsBean extends tcBaseUtility implements SessionBean, tcRequestOperationsIntf {
    static Logger reqLogger = Logger.getLogger("Xellerate.Requests");


    /**
     * The checks run in a fixed order: the user exists, the request exists, the user is eligible,
     * and the user is not already assigned. Each failure throws its own exception type, so callers
     * can tell the cases apart. Only after all four pass is req.usr_key saved.
     */
    public void assignRequestToUser(long requestKey, long userKey) throws tcAdministratorAlreadyAssignedException, tcAPIException, tcInvalidUserException, tcRequestNotFoundException, tcUserNotFoundException {
        String methodName = "tcRequestOperationsBean/assignRequestToUser";
        reqLogger.debug(
                LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        String reqKeyString  = null;
        byte rowVersion[]    = null;
        tcDataSet maoData    = new tcDataSet();
        String sQry;

        try {
            // First check if there a user with given userKey exists
            sQry = "select usr_key from usr where usr_key=" + userKey;
            maoData.setQuery(getDataBase(), sQry);
            maoData.executeQuery();
            if(maoData.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "User with key '" + userKey + "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + userKey + "' does not exist.");
            }
            //Then check if there exists a request with given requestKey
            sQry = "select req_key, req_rowver from req where req_key=" + requestKey;
            maoData.setQuery(getDataBase(), sQry);
            maoData.executeQuery();

            if (maoData.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Request with key '" + requestKey + "' does not exist."));
                throw new tcRequestNotFoundException("Request with key '" + requestKey + "' does not exist.");
            } else {
                // Key and row version are taken now because maoData is reused by the following
                // queries, which replace its rows. The row version is passed to tcREQ along with
                // the key.
                rowVersion = maoData.getByteArray("req_rowver");
                reqKeyString = maoData.getString("req_key");
            }

            //Now check if user can be assigned as administrator for the request.
            sQry = "select usr_key from usr where usr_key in " +
                    "(select distinct usr.usr_key from usr usr, usg usg where " +
                    "usg.usr_key=usr.usr_key and usg.ugp_key in " +
                    "(select ugp_key from rug where req_key=" + requestKey +
                    " UNION select distinct ugp_key from qum qum, rqe rqe where " +
                    "qum.que_key=rqe.que_key and rqe.req_key=" + requestKey + ")) and " +
                    "usr_key=" + userKey;
            maoData.setQuery(getDataBase(), sQry);
            maoData.executeQuery();

            if (maoData.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "User with key '" + userKey + "' cannot be assigned as administrator of request with key '" + requestKey + "'."));
                throw new tcInvalidUserException("User with key '" +
                                                 userKey +
                                                 "' cannot be assigned as administrator of request with key '" +
                                                 requestKey +
                                                 "'.");
            }
            //Now check if administrator has already been assigned
            sQry = "select req_key from req where req_key=" + requestKey +
                    " and usr_key=" + userKey;
            maoData.setQuery(getDataBase(), sQry);
            maoData.executeQuery();
            if (maoData.getRowCount() > 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "User with key '" + userKey + "' has already been assigned to request with key '" + requestKey + "'."));
                throw new tcAdministratorAlreadyAssignedException("User with key '" +
                                                                  userKey +
                                                                  "' " +
                                                                  "has already been assigned to request " +
                                                                  "with key '" +
                                                                  requestKey +
                                                                  "'.");
            }

            tcREQ rObj = new tcREQ(this, reqKeyString, rowVersion);
            // This bean's errors are cleared before it is registered as the error receiver for
            // rObj.
            clearErrors();
            rObj.addErrorReceiver(this);
            rObj.setString("usr_key", Long.toString(userKey));

            // On a failed save, only the first error's description is passed on. If there are no
            // errors, a tcAPIException with no message is thrown. The receiver is removed on both
            // the failure and success paths.
            if (!rObj.save()) {
                tcError[] maoErrors      = rObj.getErrors();
                rObj.getRejections();
                rObj.removeErrorReceiver(this);

                if (maoErrors.length > 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "maoErrors:" + maoErrors[0].isDescription));
                    throw new tcAPIException(maoErrors[0].isDescription);

                } else {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "maoErrors"));
                    throw new tcAPIException();
                }

            } else {
                rObj.removeErrorReceiver(this);
                reqLogger.debug(
                        LoggerMessages.getMessage("LeftMethodDebug", methodName));
                return;
            }
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Error occurred while assigning administrator to request with key '" + requestKey + "'."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, e.getMessage()), e);
            throw new tcAPIException("Error occurred while assigning administrator to request with key '" + requestKey + "'.");
        }
    }


    /**
     * A request whose status equals "Request Cancelled" (ignoring case) is never cancellable. Any
     * other status falls through to the update rule.
     */
    public boolean isRequestCancellable(long requestKey, long userKey) throws tcAPIException {
        String methodName = "tcRequestOperationsBean/isRequestCancellable";
        reqLogger.debug(
                LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        tcDataSet maoData = new tcDataSet();
        String sQry = "";
        try {
            sQry = "select ost_status from req req, ost ost where " +
                    "req.ost_key=ost.ost_key and req.req_key=" + requestKey;
            maoData.setQuery(getDataBase(), sQry);
            maoData.executeQuery();
            String requestStatus = maoData.getString("ost_status");
            if (requestStatus.equalsIgnoreCase("Request Cancelled")) {
                reqLogger.debug(
                        LoggerMessages.getMessage("LeftMethodDebug", methodName));
                return false;
            }
            reqLogger.debug(
                    LoggerMessages.getMessage("LeftMethodDebug", methodName));
            // Delegating here means an unknown user or request surfaces as the tcAPIException
            // thrown by isRequestUpdatable.
            return isRequestUpdatable(requestKey, userKey);
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Error occurred while determining if request with key '" + requestKey + "' is cancellable by user with key '" + userKey + "'"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, e.getMessage()), e);
            throw new tcAPIException("Error occurred while determining if request with key '" + requestKey + "' is cancellable by user with key '" + userKey + "'");
        }
    }


    /**
     * Updatable means the user created the request, or belongs to one of its administrative groups
     * with rug_write "1". An unknown user or request throws tcAPIException instead of returning
     * false.
     */
    public boolean isRequestUpdatable(long requestKey, long userKey) throws tcAPIException {
        String methodName = "tcRequestOperationsBean/isRequestUpdatable";
        reqLogger.debug(
                LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        tcDataSet maoData = new tcDataSet();
        tcDataSet adminGrps = null;
        String sQry = "select usr_key from usr where usr_key=" + userKey;

        try {
            maoData.setQuery(getDataBase(), sQry);
            maoData.executeQuery();
            if (maoData.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "User with key '" + userKey + "' does not exist."));
                throw new tcAPIException("User with key '" +
                                         userKey + "' does not exist.");
            }
            //First check if the user is person creates the request
            sQry = "select req_key, req_createby from req where req_key=" +
                    requestKey;
            maoData.setQuery(getDataBase(), sQry);
            maoData.executeQuery();
            if (maoData.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Request with key '" + requestKey + "' does not exist."));
                throw new tcAPIException("Request with key '" +
                                         requestKey + "' does not exist.");
            } else {
                long requestCreator = maoData.getLong("req_createby");
                // The creator check comes first and returns true without loading administrative
                // groups.
                if (requestCreator == userKey) {
                    reqLogger.debug(
                            LoggerMessages.getMessage("LeftMethodDebug", methodName));
                    return true;
                }
            }
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Error occured while checking validity of user and request keys"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, e.getMessage()), e);
            throw new tcAPIException(
                    "Error occured while checking validity of user and request keys");
        }
        try {
            // tcRequestNotFoundException from the group lookup is reported as tcAPIException,
            // matching this method's declared throws.
            adminGrps = new tcDataSet(getRequestAdministrativeGroupsData(requestKey));
        } catch (tcRequestNotFoundException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Request with key '" + requestKey + "' is not found"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, e.getMessage()), e);
            throw new tcAPIException("Request with key '" + requestKey +
                                     "' is not found");
        }
        // The membership list is comma-separated. Each token is trimmed before comparison, so "3,
        // 7" yields "3" and "7". An empty list gives no tokens and the method returns false.
        String groupList = tcUSR.getMemberOfList(getDataBase(), Long.toString(userKey));
        StringTokenizer st = new StringTokenizer(groupList, ",");
        String groupKeyStr = null;

        while (st.hasMoreTokens()) {
            groupKeyStr = st.nextToken().trim();
            try {
                // Every administrative group row is scanned for each of the user's groups. Keys
                // are compared as trimmed strings. The first match that has write permission
                // returns true.
                for(int i = 0; i < adminGrps.getRowCount(); i++) {
                    adminGrps.goToRow(i);
                    if (groupKeyStr.equals(
                            adminGrps.getString("ugp_key").trim())) {
                        // A matching group without rug_write "1" grants nothing, but scanning
                        // continues so another of the user's groups can still match.
                        if (adminGrps.getString("rug_write").trim().equals(
                                "1")) {
                            reqLogger.debug(
                                    LoggerMessages.getMessage("LeftMethodDebug", methodName));
                            return true;
                        }
                    }
                }
            } catch (tcDataSetException e) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Error occurred while getting values of either group key or write permission"));
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, e.getMessage()), e);
                throw new tcAPIException("Error occurred while getting values of either group key or write permission");
            }
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
        return false;
    }

    /**
     * True when the request has at least one task in the 'Pending' bucket whose process target is
     * 3 or 2. The task must be assigned to the user, to a user they currently proxy for, or to one
     * of their groups.
     */
    public boolean isRequestApprovable(long requestKey, long userKey) throws tcAPIException {
        String methodName = "tcRequestOperationsBean/isRequestApprovable";
        reqLogger.debug(
                LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        tcDataSet data = new tcDataSet();
        tcDataSet groupData;
        StringBuffer query = new StringBuffer();

        try {
            groupData = tcUSR.getMemberOf(getDataBase(), Long.toString(userKey));
            ArrayList groupKeys = APIUtils.dataSetToArrayList(groupData, "ugp_key");

            query.append("select count(*) as count from osi ");
            query.append("osi, sch sch, sta sta where ");
            query.append("sta.sta_status=sch.sch_status and sch.sch_key=osi.sch_key and ");
            query.append("osi.orc_key=req.orc_key and sta.sta_bucket='Pending' ");

            // The user's own key always opens the IN list, and proxied keys follow after a comma.
            // For user 5 proxying for "8,9", this gives in(5,8,9).
            query.append("and (osi.osi_assigned_to_usr_key in(");
            query.append(userKey);
            try {
                // If the proxy lookup throws or returns null, the list holds only userKey. The
                // user's own and group assignments are still checked.
                String proxies = tcPXD.getCurrentProxiedUserString(Long.toString(userKey), getDataBase());
                if (proxies != null) {
                    query.append(',');
                    query.append(proxies);
                }
            } catch (Exception e) {
                //do nothing
            }
            
            // The group condition is joined with OR, so either a user assignment or a group
            // assignment counts.
            query.append(") or ");
            query.append(APIUtils.getInClause(groupKeys,
                    "osi.osi_assigned_to_ugp_key",
                    false));
            query.append(") and osi.orc_key=orc.orc_key and (orc.orc_target=");
            query.append(3);
            query.append(" or orc.orc_target=");
            query.append(2);
            query.append(") and osi.req_key=");
            query.append(requestKey);
            data.setQuery(getDataBase(), query.toString());
            data.executeQuery();

            if (data.getInt("count") > 0) {
                reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
                return true;
            } else {
                reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
                return false;
            }
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Error occurred while checking request with key '" + requestKey + "' for approval permissions of user with " + "key '" + userKey + "'."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, e.getMessage()), e);
            throw new tcAPIException("Error occurred while checking request with key '" + requestKey + "' for approval permissions of user with " + "key '" + userKey + "'.");
        }
    }

    /**
     * Five independent checks each add one role label, in this order: Request Approver, Object
     * Authorizer, Object Approver, Requester, Request Target. A user may hold several roles. If
     * none match, an empty array is returned.
     */
    public String[] getRequestRoles(long requestKey, long userKey) throws tcAPIException {
        String methodName = "tcRequestOperationsBean/getRequestRoles";
        reqLogger.debug(
                LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        ArrayList response = new ArrayList();
        StringBuffer query = new StringBuffer();
        tcDataSet groupData;
        tcDataSet data;

        try {
            groupData = tcUSR.getMemberOf(getDataBase(), Long.toString(userKey));
            ArrayList groupKeys = APIUtils.dataSetToArrayList(groupData,
                    "ugp_key");

            query.append("select count(*) as count ");
            query.append("from osi osi, sch sch, mil mil, orc orc where ");
            query.append("sch.sch_key=osi.sch_key and ");
            // Tasks under these milestone names never count toward Request Approver. Unlike
            // isRequestApprovable, this check has no 'Pending' bucket or process target filter and
            // no group assignment, only the user and their proxies.
            query.append("osi.mil_key=mil.mil_key and mil_name not in ");
            query.append("('Provide Information', 'Provide Data For Object', ");
            query.append("'System Validation') ");
            query.append("and osi.osi_assigned_to_usr_key in(");
            query.append(userKey);
            try {
                String proxies = tcPXD.getCurrentProxiedUserString(Long.toString(userKey), getDataBase());
                if (proxies != null) {
                    query.append(',');
                    query.append(proxies);
                }
            } catch (Exception e) {
                //do nothing
            }
            query.append(") and osi.req_key=");
            query.append(requestKey);
            data = new tcDataSet();
            data.setQuery(getDataBase(), query.toString());
            data.executeQuery();

            if (data.getInt("count") > 0) {
                response.add("Request Approver");
            }

            // The buffer and data set are reset before each check so no text or rows from the
            // previous query carry over.
            query.delete(0, query.length());
            data = new tcDataSet();
            query.append("select count(*) as count ");
            query.append("from rqo rqo, oba oba where ");
            query.append("rqo.obj_key=oba.obj_key ");
            query.append(APIUtils.getInClause(groupKeys, "oba.ugp_key"));
            query.append(" and rqo.req_key=");
            query.append(requestKey);
            data.setQuery(getDataBase(), query.toString());
            data.executeQuery();

            if (data.getInt("count") > 0) {
                // Object Authorizer comes from oba groups on the requested objects. Object
                // Approver below uses oug groups the same way.
                response.add("Object Authorizer");
            }

            query.delete(0, query.length());
            data = new tcDataSet();
            query.append("select count(*) as count ");
            query.append("from rqo rqo, oug oug where ");
            query.append("rqo.obj_key=oug.obj_key ");
            query.append(APIUtils.getInClause(groupKeys, "oug.ugp_key"));
            query.append(" and rqo.req_key=");
            query.append(requestKey);
            data.setQuery(getDataBase(), query.toString());
            data.executeQuery();

            if (data.getInt("count") > 0) {
                response.add("Object Approver");
            }

            query.delete(0, query.length());
            data = new tcDataSet();
            query.append("select req_createby from req where req.req_key=");
            query.append(requestKey);
            data.setQuery(getDataBase(), query.toString());
            data.executeQuery();

            // Requester is decided by comparing req_createby with userKey as longs.
            if (userKey == data.getLong("req_createby")) {
                response.add("Requester");
            }

            query.delete(0, query.length());
            data = new tcDataSet();
            // Request Target means the user appears in rqu for this request.
            query.append("select count(*) as count from rqu where req_key=");
            query.append(requestKey);
            query.append(" and usr_key=");
            query.append(userKey);
            data.setQuery(getDataBase(), query.toString());
            data.executeQuery();

            if (data.getInt("count") > 0) {
                response.add("Request Target");
            }
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Error occurred while checking request with key '" + requestKey + "' for approval permissions of user with key '" + userKey + "'."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, e.getMessage()), e);
            throw new tcAPIException("Error occurred while checking request with key '" + requestKey + "' for approval permissions of user with key '" + userKey + "'.");
        }
        reqLogger.debug(
                LoggerMessages.getMessage("LeftMethodDebug", methodName));
        return (String[])response.toArray(new String[0]);
    }


    /**
     * Returns the distinct rsc_data values of pending tasks on the request, with 'UNKNOWN'
     * excluded. Only tasks are considered whose process target is 3 or 2 and that are assigned to
     * the user, their proxied users, or their groups. This uses the same assignment filter as
     * isRequestApprovable. If there are no rows, the result is an empty array.
     */
    public String[] getRequestResponses(long requestKey, long userKey) throws tcAPIException {
        String methodName = "tcRequestOperationsBean/getRequestResponses";
        reqLogger.debug(
                LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        StringBuffer query = new StringBuffer();
        tcDataSet groupData;
        tcDataSet data = new tcDataSet();
        String[] responses;
        try {
            groupData = tcUSR.getMemberOf(getDataBase(), Long.toString(userKey));
            ArrayList groupKeys = APIUtils.dataSetToArrayList(groupData, "ugp_key");
            query.append("select distinct rsc_data from osi ");
            query.append("osi, sch sch, rsc rsc, sta sta, orc orc where ");
            query.append("sta.sta_status=sch.sch_status and ");
            query.append("sch.sch_key=osi.sch_key and ");
            query.append("osi.mil_key=rsc.mil_key and ");
            query.append("rsc.rsc_data!='UNKNOWN' and sta.sta_bucket='Pending' and ");
            query.append("(osi.osi_assigned_to_usr_key in(");
            // The proxy handling is the same as in isRequestApprovable: on a lookup failure or
            // null, only userKey is listed.
            query.append(userKey);
            try {
                String proxies = tcPXD.getCurrentProxiedUserString(Long.toString(userKey), getDataBase());
                if (proxies != null) {
                    query.append(',');
                    query.append(proxies);
                }
            } catch (Exception e) {
                //do nothing
            }
            query.append(") or ");
            query.append(APIUtils.getInClause(groupKeys,
                    "osi.osi_assigned_to_ugp_key",
                    false));
            query.append(") and osi.orc_key=orc.orc_key and (orc.orc_target=");
            query.append(3);
            query.append(" or orc.orc_target=");
            query.append(2);
            query.append(") and osi.req_key=");
            query.append(requestKey);
            data.setQuery(getDataBase(), query.toString());
            data.executeQuery();
            // The array is sized to the row count. goToRow is called before each read because
            // getString reads the current row.
            responses = new String[data.getRowCount()];
            for (int i=0; i<data.getRowCount(); i++) {
                data.goToRow(i);
                responses[i] = data.getString("rsc_data");
            }
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Error occurred while checking request with key '" + requestKey + "' for responses available to user with " + "key '" + userKey + "'."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, e.getMessage()), e);
            throw new tcAPIException("Error occurred while checking request with key '" + requestKey + "' for responses available to user with " + "key '" + userKey + "'.");
        }
        reqLogger.debug(
                LoggerMessages.getMessage("LeftMethodDebug", methodName));
        return responses;
    }

}
