package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidStatusException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcRequestOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcREQ;
import com.selmedor.xl.dataobj.tcRQC;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import java.util.HashMap;
import javax.ejb.SessionBean;

/**
 * EJB Bean tcRequestOperationsBean implementation
 */
public class tcRequestOperationsBean extends tcBaseUtility implements SessionBean, tcRequestOperationsIntf {

    static Logger reqLogger = Logger.getLogger("Xellerate.Requests");

    /**
     * Counts the requests created by the given user, reached through process tasks. An unknown
     * user key is rejected before any counting.
     */
    public int getNumberOfRequestsCreatedByUser(long createdByUserKey, boolean activeOnly) throws tcUserNotFoundException, tcAPIException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedByUser"));
        int numberOfRequests = 0;
        try {
            // Verify that the createdByUserKey belongs to a valid user.
            String userExist = "select usr_key from usr where usr_key = " + createdByUserKey;
            tcDataSet userExistDS = new tcDataSet();
            userExistDS.setQuery(this.getDataBase(), userExist);
            userExistDS.executeQuery();
            // Validating the user first makes an unknown key fail instead of silently returning 0.
            if (userExistDS.getRowCount() == 0) {
                String errorMessage = "User with key '" + createdByUserKey + "' does not exist.";
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedByUser", errorMessage));
                throw new tcUserNotFoundException(errorMessage);
            }
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedByUser", "Error while validating if user exists in database."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedByUser", e.getMessage()), e);
            throw new tcAPIException("Error while validating if user exists in database.");
        }

        try {
            String activeSQL = "";
            // With activeOnly set, a request is counted only if it has a task in the Pending
            // bucket.
            if (activeOnly) {
                activeSQL = " and sta.sta_bucket='Pending'";
            }

            // Count requests linked to a task through the request's own process instance
            String request1SQL = "select count(distinct req.req_key) as count from req, osi, sch, sta";
            request1SQL = request1SQL + " where sta.sta_status=sch.sch_status and sch.sch_key=osi.sch_key and osi.orc_key=req.orc_key";
            request1SQL = request1SQL + " and req.req_createby=" + createdByUserKey + activeSQL;
            tcDataSet request1DS = new tcDataSet();
            request1DS.setQuery(this.getDataBase(), request1SQL);
            request1DS.executeQuery();
            // A count query yields one row. Any other row count adds nothing, which leaves the
            // total unchanged.
            if (request1DS.getRowCount() == 1) {
                numberOfRequests = numberOfRequests + request1DS.getInt("count");
            }

            // Count requests linked to a task through the request's object instances
            String request2SQL = "select count(distinct req.req_key) as count from req, osi, sch, sta, rqo, obi";
            request2SQL = request2SQL + " where req.req_key=rqo.req_key and rqo.obi_key=obi.obi_key and sta.sta_status=sch.sch_status and sch.sch_key=osi.sch_key and osi.orc_key=obi.orc_key";
            request2SQL = request2SQL + " and req.req_createby=" + createdByUserKey + activeSQL;
            tcDataSet request2DS = new tcDataSet();
            request2DS.setQuery(this.getDataBase(), request2SQL);
            request2DS.executeQuery();
            if (request2DS.getRowCount() == 1) {
                numberOfRequests = numberOfRequests + request2DS.getInt("count");
            }
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedByUser", "Error while validating if user exists in database."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedByUser", e.getMessage()), e);
            throw new tcAPIException("Error while validating if user exists in database.");
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedByUser"));
        return numberOfRequests;
    }

    /**
     * Counts distinct requests with a pending task assigned to the user, either directly or
     * through one of the user's groups.
     */
    public long getNumberOfPendingRequests(long pendingUsrKey) throws tcUserNotFoundException, tcAPIException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getNumberOfPendingRequests"));
        StringBuffer buf = new StringBuffer(1024);
        tcDataSet rs = new tcDataSet();
        tcDataSet rs1 = new tcDataSet();
        try {
            // Verify that the user key belongs to a valid user.
            String userExist = "select usr_key from usr where usr_key = " + pendingUsrKey;
            rs.setQuery(this.getDataBase(), userExist);
            rs.executeQuery();
            if (rs.getRowCount() == 0) {
                String errorMessage = "User with key '" + pendingUsrKey + "' does not exist.";
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingRequests", errorMessage));
                throw new tcUserNotFoundException(errorMessage);
            }
            // Collects the keys of the groups the user belongs to, so that tasks assigned to any
            // of those groups are counted as well.
            ArrayList ugpUsrKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), Long.toString(pendingUsrKey)), "ugp_key");
            // Build the SQL query to get the numbers of pending requests
            buf.append("select count(distinct osi.req_key) as count from orc orc, ");
            buf.append("osi osi, sch sch, sta sta ");
            buf.append("where sta.sta_status=sch.sch_status and sch.sch_key=osi.sch_key ");
            buf.append("and osi.orc_key=orc.orc_key and (osi.osi_assigned_to_usr_key=");
            buf.append(pendingUsrKey);
            buf.append(" or " + APIUtils.getInClause(ugpUsrKeys, "osi.osi_assigned_to_ugp_key", false));
            buf.append(") and sta.sta_bucket='Pending' ");
            // Only process instances whose orc_target is 3 or 2 are included.
            buf.append("and (orc.orc_target=");
            buf.append(3);
            buf.append(" or orc.orc_target=");
            buf.append(2);
            buf.append(") ");
            // Tasks not tied to a request are excluded. Counting distinct req_key means a request
            // with several pending tasks counts once.
            buf.append("and osi.req_key is not null");
            rs1.setQuery(this.getDataBase(), buf.toString());
            rs1.executeQuery();
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getNumberOfPendingRequests"));
            return rs1.getLong("count");
        } catch (tcDataSetException ex) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingRequests", "Error occurred while getting the number of pending requests"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingRequests", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred while getting the number of pending requests");
        }
    }

    /**
     * Moves a request from stage flag 1 to stage flag 2. A missing request raises tcAPIException;
     * a request at any other stage raises tcInvalidStatusException.
     */
    public void initiateRequestApproval(long reqKey) throws tcInvalidStatusException, tcAPIException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/initiateRequestApproval"));
        tcDataSet reqDS = null;
        tcDataSet staReqDS = null;
        tcREQ req = null;
        String comment = null;
        tcRQC rqc = null;

        try {

            // Query for req to determine if the request exist in the database
            reqDS = new tcDataSet();
            // The existence check comes first, so a missing request gives a different exception
            // from one that exists but has the wrong stage.
            reqDS.setQuery(this.getDataBase(), "select req_key, req_stage_flag from req where req_key=" + reqKey);
            reqDS.executeQuery();

            if (reqDS.getRowCount() <= 0) {
                String errorMessage = "Request with key = " + reqKey + " does not exist in the database";
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/initiateRequestApproval", errorMessage));
                throw new tcAPIException(errorMessage);
            }

            // Check the status of the request
            String query = "select req.req_key, req.req_number, req.req_rowver, ost.ost_status from req req, ost ost where req.req_stage_flag=1 and req.req_key=" + reqKey + "  and req.ost_key = ost.ost_key";
            staReqDS = new tcDataSet();
            staReqDS.setQuery(this.getDataBase(), query);
            staReqDS.executeQuery();

            if (staReqDS.getRowCount() > 0) {
                // The request is loaded with the row version read just above.
                req = new tcREQ(this, staReqDS.getString("req_key"), staReqDS.getByteArray("req_rowver"));
                req.setInt("req_stage_flag", 2); // 2 = Initiate approval
                // When the stage change fails to save, an Admin comment naming the request number
                // is recorded before throwing. If that comment also fails to save, its error is
                // thrown instead.
                if (!req.save()) {
                    comment = "Unable to initiate request approval for Request ID: " + staReqDS.getString("req_number");
                    rqc = new tcRQC(this, null, new byte[0]);
                    rqc.setString("req_key", staReqDS.getString("req_key"));
                    rqc.setString("rqc_comment", comment);
                    rqc.setString("rqc_type", "Admin");
                    if (!rqc.save()) {
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/initiateRequestApproval", "An error occurred while adding request comment"));
                        throw new tcAPIException("An error occurred while adding request comment");
                    }
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/initiateRequestApproval", "An error occurred while initiating the request approval"));
                    throw new tcAPIException("An error occurred while initiating the request approval");
                }
            } else {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/initiateRequestApproval", reqDS.getString("ost_status")));
                throw new tcInvalidStatusException(reqDS.getString("ost_status"));
            }
        } catch (tcDataSetException ex) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/initiateRequestApproval", "An error occurred while initiating the request approval"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/initiateRequestApproval", ex.getMessage()), ex);
            throw new tcAPIException("An error occurred while initiating the request approval");
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/initiateRequestApproval"));
    }

    /**
     * Returns the provisioning details of the object instances in the given
     * request, for requests targeted at users ("U") or organizations ("O").
     * @param requestID key of the request
     */
    public Thor.API.tcResultSet getProvisioningDetail(long requestID) throws tcAPIException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getProvisioningDetail"));
        tcDataSet ds = null;
        try {
            // to determine whether provisioned to a user or organization , get the
            // req_target_type value;
            String sql = "select req_target_type from req where req_key = " + requestID;
            ds = new tcDataSet();
            ds.setQuery(this.getDataBase(), sql);
            ds.executeQuery();
            String sql_target = ds.getString("req_target_type");

            if (sql_target.equals("U")) {
                sql = "select obj_name,obi.obi_key,obi_status,orc_status,pkg_name,oiu_key,oiu.usr_key, "
                    + "oiu.oiu_offlined_date, usr_login,usr_first_name,usr_last_name,"
                    + "orc_tos_instance_key,orc.orc_key "
                    + "from rqo,oiu,obi,obj,orc,pkg,usr "
                    + "where rqo.obi_key = oiu.obi_key "
                    + "and rqo.obi_key = obi.obi_key "
                    + "and obj.obj_key = obi.obj_key "
                    + "and oiu.orc_key = orc.orc_key "
                    + "and orc.pkg_key = pkg.pkg_key "
                    + "and oiu.usr_key = usr.usr_key "
                    + "and rqo.req_key = " + requestID;
            } else if (sql_target.equals("O")) {
                sql = "select obj_name,obi.obi_key,obi_status,orc_status,pkg_name,oio_key,oio.act_key,act_name,"
                    + "orc_tos_instance_key,orc.orc_key "
                    + "from rqo,oio,obi,obj,orc,pkg,act "
                    + "where  rqo.obi_key = oio.obi_key "
                    + "and rqo.obi_key = obi.obi_key "
                    + "and obj.obj_key = obi.obj_key "
                    + "and oio.orc_key = orc.orc_key "
                    + "and orc.pkg_key = pkg.pkg_key "
                    + "and oio.act_key = act.act_key "
                    + "and rqo.req_key = " + requestID;
            } else {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getProvisioningDetail", "Request Target is not for either users or organizations"));
                throw new tcAPIException("Request Target is not for either users or organizations");
            }

            // ds is reused, so the detail rows replace the single target-type row.
            ds.setQuery(this.getDataBase(), sql);
            ds.executeQuery();
        } catch (Exception e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getProvisioningDetail", "Error while getting provisioning detail for the request"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getProvisioningDetail", e.getMessage()), e);
            throw new tcAPIException("Error while getting provisioning detail for the request");
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getProvisioningDetail"));
        return new tcMetaDataSet(ds.getDataSetData(), this.getDataBase());
    }

    /**
     * Lists the pending approval tasks for the request, one row per task. Each row carries the
     * assignee user, group, milestone and object names looked up afterwards.
     */
    public Thor.API.tcResultSet getPendingApprovals(long requestID)
        throws tcAPIException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getPendingApprovals"));
        tcDataSet ds = null;
        tcDataSet dsUsr = null;
        tcDataSet dsUgp = null;
        tcDataSet dsSch = null;
        try {
            String sql;
            // The condition 1=2 returns no rows, so this query only gives ds the columns of the
            // result, all initially empty. osi_assign_type is selected as '' so that the column
            // exists even though no listed table supplies it.
            sql = "select mil_name,usr_key,usr_login,usr_first_name,usr_last_name," +
                  "ugp_key,ugp_name,obj_name,sch_key, "+
                  "'' as osi_assign_type " +
                  "from mil,ugp,usr,obj,sch where 1=2";
            ds = new tcDataSet();
            ds.setQuery(this.getDataBase(), sql);
            ds.executeQuery();
            ds.getRowCount();
            HashMap criteria = new HashMap();
            // Restricts the approval tasks to the given request.
            criteria.put("Requests.Key", String.valueOf(requestID));
            // The approvals are looked up for the user of the current database connection, whose
            // name must parse as a long. A non-numeric value surfaces as the generic
            // tcAPIException from the catch below.
            tcResultSet pendingApprovalsRS = getApprovalTasksAssignedToUser(Long.parseLong(this.getDataBase().getUser()), criteria);
            String usrKey = "";
            String ugpKey = "";
            String schKey = "";
            for (int i=0; i<pendingApprovalsRS.getRowCount(); i++) {
                pendingApprovalsRS.goToRow(i);
                // Every approval after the first is written into a newly inserted row. The insert
                // and delete for the first row run only when there is exactly one approval.
                if (i != 0) {
                     ds.insertRow();
                }
                if (i == 0 && pendingApprovalsRS.getRowCount() == 1) {
                     ds.insertRow();
                     ds.deleteRow();
                }
                ds.getRowCount();
                ds.setString("osi_assign_type", pendingApprovalsRS.getStringValue("Process Instance.Task Information.Assign Type"));
                ds.setString("usr_key", pendingApprovalsRS.getStringValue("Process Instance.Task Information.Assigned To User Key"));
                ds.setString("ugp_key", pendingApprovalsRS.getStringValue("Process Instance.Task Information.Assigned To Group Key"));
                ds.setString("sch_key", pendingApprovalsRS.getStringValue("Process Instance.Task Details.Key"));
                // The non-empty keys are gathered into comma-separated lists for the IN clauses
                // below. For example, user keys 5 and 9 give "5, 9". A key that repeats across
                // approvals repeats in the list.
                if (!ds.getString("usr_key").equals("")) {
                        if (usrKey.equals("")) {
                            usrKey = ds.getString("usr_key");
                        } else {
                            usrKey +=  ", " + ds.getString("usr_key");
                        }
                }
                if (!ds.getString("ugp_key").equals("")) {
                        if (ugpKey.equals("")) {
                            ugpKey = ds.getString("ugp_key");
                        } else {
                            ugpKey +=  ", " + ds.getString("ugp_key");
                        }
                }
                if (!ds.getString("sch_key").equals("")) {
                        if (schKey.equals("")) {
                            schKey = ds.getString("sch_key");
                        } else {
                            schKey +=  ", " + ds.getString("sch_key");
                        }
                }
            }
            // Each lookup runs only when at least one key was gathered, so no query with an empty
            // IN list is built. Otherwise the data set stays null, and the merge loop below checks
            // for that.
            if (!usrKey.equals("")) {
               sql = "select usr_key,usr_login,usr_first_name,usr_last_name from usr where usr_key in (" +
                     usrKey + ")";
               dsUsr = new tcDataSet();
               dsUsr.setQuery(this.getDataBase(), sql);
               dsUsr.executeQuery();
            }
            if (!ugpKey.equals("")) {
               sql = "select ugp_key,ugp_name from ugp where ugp_key in (" +
                     ugpKey + ")";
               dsUgp = new tcDataSet();
               dsUgp.setQuery(this.getDataBase(), sql);
               dsUgp.executeQuery();
            }
            if (!schKey.equals("")) {
                sql = "select sch.sch_key,mil_name,obj_name from sch,osi,mil,orc,pkg,obj " +
                               "where sch.sch_key = osi.sch_key and mil.mil_key = osi.mil_key " +
                               "and osi.orc_key = orc.orc_key and orc.pkg_key = pkg.pkg_key and " +
                               "obj.obj_key = pkg.obj_key " +
                               "and sch.sch_key in (" + schKey + ")";
                dsSch = new tcDataSet();
                dsSch.setQuery(this.getDataBase(), sql);
                dsSch.executeQuery();
            }
            // The looked-up names are merged into ds by a linear search. The first matching row
            // wins, and a key with no match leaves its name columns empty.
            for (int i=0;i<ds.getRowCount();i++) {
              ds.goToRow(i);
              String sDsSchKey = ds.getString("sch_key");
              String sDsUsrKey = ds.getString("usr_key");
              String sDsUgpKey = ds.getString("ugp_key");
              if (!sDsUsrKey.equals("") && dsUsr != null) {
                 for (int j=0;j<dsUsr.getRowCount();j++) {
                   dsUsr.goToRow(j);
                   if (sDsUsrKey.equals(dsUsr.getString("usr_key"))) {
                      ds.setString("usr_login",dsUsr.getString("usr_login"));
                      ds.setString("usr_first_name",dsUsr.getString("usr_first_name"));
                      ds.setString("usr_last_name",dsUsr.getString("usr_last_name"));
                      break;
                   }
                 }
              }

              if (!sDsUgpKey.equals("") && dsUgp != null) {
                 for (int j=0;j<dsUgp.getRowCount();j++) {
                   dsUgp.goToRow(j);
                   if (sDsUgpKey.equals(dsUgp.getString("ugp_key"))) {
                      ds.setString("ugp_name",dsUgp.getString("ugp_name"));
                      break;
                   }
                 }
              }

              if (!sDsSchKey.equals("") && dsSch != null) {
                 for (int j=0;j<dsSch.getRowCount();j++) {
                   dsSch.goToRow(j);
                   if (sDsSchKey.equals(dsSch.getString("sch_key"))) {
                      ds.setString("mil_name",dsSch.getString("mil_name"));
                      ds.setString("obj_name",dsSch.getString("obj_name"));
                      break;
                   }
                 }
              }
            }
        } catch (Exception e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovals", "Error while getting pending approvals for the request"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovals", e.getMessage()), e);
            throw new tcAPIException("Error while getting pending approvals for the request");
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getPendingApprovals"));
        return new tcMetaDataSet(ds.getDataSetData(), this.getDataBase());
    }
}
