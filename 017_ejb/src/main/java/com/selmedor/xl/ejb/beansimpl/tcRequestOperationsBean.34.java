package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcRequestOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcPXD;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Map;
import java.util.Vector;
import javax.ejb.SessionBean;

/**
 * Session bean serving request-related API queries; the method shown lists pending approval tasks
 * for a user.
 */
public class tcRequestOperationsBean extends tcBaseUtility implements SessionBean, tcRequestOperationsIntf {

    static Logger reqLogger = Logger.getLogger("Xellerate.Requests");

    // Builds and runs the query that lists pending approval tasks assigned to
    // the given user, including tasks reached through groups and proxies.
    private tcResultSet getPendingApprovalTasksAssignedToUserEnhanced(
            long i_userKey, Map i_filter)
            throws tcUserNotFoundException, tcAPIException,
            tcAttributeNotFoundException {
        reqLogger.debug(LoggerMessages.getMessage(
                "EnteredMethodDebug",
                "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserEnhanced"));
        tcDataSet dsUser = null;
        String lv_userProp = null;
        Vector dataSet = new Vector();
        Vector filterSet = new Vector();

        try {
            // Confirms the key exists before any work is done. No row means the method fails with
            // tcUserNotFoundException, which the catch below does not intercept.
            String userQueury = "select usr_key from usr where usr_key = "
                    + i_userKey;
            dsUser = new tcDataSet();
            dsUser.setQuery(getDataBase(), userQueury);
            dsUser.executeQuery();
            if (dsUser.getRowCount() == 0) {
                // this is the case where in the the user specified is invalid.
                reqLogger
                        .error(LoggerMessages
                                .getMessage(
                                        "ErrorMethodDebug",
                                        "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserEnhanced",
                                        "User with key '"
                                                + i_userKey
                                                + "' does not exist."));
                throw new tcUserNotFoundException("User with key '"
                        + i_userKey + "' does not exist.");
            }

            // Read inside the same try, so a data set failure here is also reported as a user
            // validation error.
            lv_userProp = APIUtils.getPTYProperty(
                    getDataBase(),
                    "XL.ShowTaskAssignedToGroupUserOnly",
                    "FALSE");
        } catch (tcDataSetException tcdse) {
            reqLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserEnhanced",
                    "Error while validating if user exists in database."));
            reqLogger.error(
                    LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserEnhanced",
                                    tcdse.getMessage()), tcdse);
            throw new tcAPIException(
                    "Error while validating if user exists in database.");
        }
        // Fills filterSet with the bind values for the placeholders in the returned fragment.
        String filterQuery = translateFilterCriteriaToSQLConstructFromOTI(
                i_filter, true, filterSet);
        StringBuffer query = new StringBuffer(2048);
        StringBuffer OTIquery = new StringBuffer(512);
        StringBuffer USRquery = new StringBuffer(128);
        StringBuffer UGPquery = new StringBuffer(128);

        OTIquery.append("select oti.sch_key, oti.pkg_key, oti.req_key, oti.orc_key, oti.mil_key,");
        OTIquery.append("oti.osi_assign_type, oti.osi_assigned_to, oti_create, oti_createby, ");
        OTIquery.append("oti_update, oti_updateby, oti.osi_retry_for, oti.oti_rowver, ");
        OTIquery.append("osi_assigned_to_usr_key, oti.osi_assigned_to_ugp_key, ");
        OTIquery.append(" obj_key, pkg_type, oti.sch_offlined,oti.sch_proj_end, oti.sch_proj_start,");
        OTIquery.append(" oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.sch_type, oti.sch_status");
        OTIquery.append(" from oti where ");
        // When the property is "true", a task assigned to one of the user's groups counts only if
        // no individual user is set on it. Otherwise every task on the user's groups is included,
        // even one already given to someone else.
        if (lv_userProp.equalsIgnoreCase("true")) {

            // The user key is written into the SQL as a literal, so it takes no bind slot. Only
            // the group subquery below consumes a value from dataSet.
            OTIquery.append("(oti.osi_assigned_to_usr_key=");
            OTIquery.append(i_userKey);
            OTIquery.append(" or ");
            OTIquery.append("(oti.osi_assigned_to_ugp_key in (");
            OTIquery.append("select ugp_key from usg where usr_key=?");
            // Bind values must be added in the same order as their placeholders appear in the
            // final SQL: this group subquery first, then the two in the assignee-user subquery,
            // then the one in the assignee-group subquery, then the filter values. Reordering
            // either the text or these adds misbinds every later value.
            dataSet.add(String.valueOf(i_userKey));
            OTIquery.append(") and oti.osi_assigned_to_usr_key is null))");
        } else {
            OTIquery.append("(oti.osi_assigned_to_usr_key=");
            OTIquery.append(i_userKey);
            OTIquery.append(" or ");
            OTIquery.append("oti.osi_assigned_to_ugp_key in (");
            OTIquery.append("select ugp_key from usg where usr_key=? ");
            dataSet.add(String.valueOf(i_userKey));
            OTIquery.append(")) ");
        }

        // Holds the user and everyone who shares a group with them. Since the join is an outer
        // join, a task assigned to anyone else still appears, but its assignee name columns are
        // null.
        USRquery.append("select usr_key, usr_first_name, usr_last_name, usr_login from usr ");
        USRquery.append("where usr_key = ?");
        USRquery.append(" or usr_key in (select usg2.usr_key from usg usg1, usg usg2 where usg1.usr_key= ?");
        dataSet.add(String.valueOf(i_userKey));
        USRquery.append(" and usg1.ugp_key = usg2.ugp_key)");
        dataSet.add(String.valueOf(i_userKey));
        UGPquery.append("select ugp_key, ugp_name from ugp ");
        UGPquery.append("where ugp_key in (");
        UGPquery.append("select ugp_key from usg where usr_key=?");
        dataSet.add(String.valueOf(i_userKey));

        UGPquery.append(")");

        query.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
        query.append("oti.sch_key, oti.oti_rowver, oti.sch_status, oti.sch_type, oti.oti_update, ");
        query.append("oti.oti_updateby, oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, ");
        query.append("oti.oti_create, oti.oti_createby, oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, ");
        query.append("oti.osi_assigned_to, oti.osi_assigned_to_usr_key, ");
        query.append("oti.oti_create, oti.oti_createby, oti.osi_retry_for, ");
        query.append("oti.oti_rowver, oti.oti_update, oti.oti_updateby, ");
        query.append("oti.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, ");
        query.append("asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, ");
        query.append("oti.osi_assign_type ");
        query.append(" from req, ost, usr rqr, mil, obj, ");
        query.append("(" + OTIquery + ") oti ");
        query.append("left outer join (" + USRquery
                + ") asgnusr on oti.osi_assigned_to_usr_key=asgnusr.usr_key ");
        // Outer join, so a task with no group assignee, or one outside the user's groups, is kept
        // with a null group name.
        query.append("left outer join (" + UGPquery
                + ") asgnugp on oti.osi_assigned_to_ugp_key=asgnugp.ugp_key ");
        // Only approval tasks on requests that are not cancelled, closed or rejected are listed.
        // The proxy arm repeats these same conditions.
        query.append(" where oti.pkg_type = 'Approval' and oti.mil_key = mil.mil_key ");
        query.append(" and oti.obj_key = obj.obj_key and oti.req_key = req.req_key  ");
        query.append(" and req.ost_key = ost.ost_key and rqr.usr_key = req.req_createby ");
        query.append(" and ost.ost_status != 'Request Cancelled' and ost.ost_status != 'Request Closed' ");
        query.append(" and ost.ost_status != 'Not Approved' and ost.ost_status != 'Resource Objects Not Approved' ");

        // The filter fragment is appended straight after the last condition, so it must carry its
        // own leading connective. An empty fragment adds no text and no bind values.
        if (filterQuery.length() > 0) {
            query.append(filterQuery);
            dataSet.addAll(filterSet);
        }

        // Also include tasks assigned to users this user currently acts as proxy for
        try {
            // This arm is added only when the user currently proxies for at least one other user.
            // With a count of zero, the query and bind list stay as built above.
            if (tcPXD.getCurrentProxiedUsersCount(i_userKey, getDataBase()) > 0) {
                StringBuffer USRquery1 = new StringBuffer(128);

                StringBuffer OTIquery1 = new StringBuffer(512);

                USRquery1
                        .append("select usr_key, usr_first_name, usr_last_name, usr_login from usr ");
                USRquery1.append("where usr_key in (");
                USRquery1.append(tcPXD.getCurrentProxiedUsersQuery(String
                        .valueOf(i_userKey), getDataBase()));
                USRquery1.append(")");

                OTIquery1
                        .append("select oti.sch_key, oti.pkg_key, oti.req_key, oti.orc_key, oti.mil_key,");
                OTIquery1
                        .append("oti.osi_assign_type, oti.osi_assigned_to, oti_create, oti_createby, ");
                OTIquery1
                        .append("oti_update, oti_updateby, oti.osi_retry_for, oti.oti_rowver, ");
                OTIquery1
                        .append("osi_assigned_to_usr_key, oti.osi_assigned_to_ugp_key, ");
                OTIquery1
                        .append("obj_key, pkg_type, oti.sch_offlined , oti.sch_proj_end, oti.sch_proj_start,");
                OTIquery1
                        .append("oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.sch_type, oti.sch_status ");
                OTIquery1.append(" from oti where ");
                OTIquery1.append("oti.osi_assigned_to_usr_key in (");
                OTIquery1.append(tcPXD.getCurrentProxiedUsersQuery(String
                        .valueOf(i_userKey), getDataBase()));
                OTIquery1.append(")");

                // Both arms of the union must list the same columns in the same order. A column
                // added to one select list must also be added to the other.
                query.append(" union ");
                query.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
                query.append("oti.sch_key, oti.oti_rowver, oti.sch_status, oti.sch_type, oti.oti_update, ");
                query.append("oti.oti_updateby, oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, ");
                query.append("oti.oti_create, oti.oti_createby, oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, ");
                query.append("oti.osi_assigned_to, oti.osi_assigned_to_usr_key, ");
                query.append("oti.oti_create, oti.oti_createby, oti.osi_retry_for, ");
                query.append("oti.oti_rowver, oti.oti_update, oti.oti_updateby, ");
                query.append("oti.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, ");
                query.append("asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, ");
                // Proxy rows are labelled 'Proxy' instead of carrying the stored assign type.
                // Because UNION only removes identical rows, a task reached both directly and
                // through a proxy is returned twice.
                query
                        .append("'Proxy' as  osi_assign_type ");
                query.append(" from req, ost, usr rqr,  mil, obj, ");
                query.append("(" + OTIquery1 + ") oti ");
                query
                        .append("left outer join ("
                                + USRquery1
                                + ") asgnusr on oti.osi_assigned_to_usr_key=asgnusr.usr_key ");
                // Unlike the first arm, this join uses the whole group table, so a group name
                // resolves for any assigned group.
                query
                        .append("left outer join ugp asgnugp on oti.osi_assigned_to_ugp_key=asgnugp.ugp_key ");
                query.append(" where oti.pkg_type = 'Approval' and rqr.usr_key = req.req_createby ");
                query.append(" and oti.mil_key = mil.mil_key and oti.obj_key = obj.obj_key ");
                query.append(" and oti.req_key = req.req_key and req.ost_key = ost.ost_key ");
                query.append(" and ost.ost_status != 'Request Cancelled' ");
                query.append(" and ost.ost_status != 'Request Closed' ");
                query.append(" and ost.ost_status != 'Not Approved' and ost.ost_status != 'Resource Objects Not Approved' ");

                // The filter text appears a second time in the proxy arm, so its values are
                // appended to dataSet a second time to keep the placeholder count equal to the
                // value count.
                if (filterQuery.length() > 0) {
                    query.append(filterQuery);
                    dataSet.addAll(filterSet);
                }

            }
        } catch (Exception e) {
            reqLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserEnhanced",
                    "Error while retrieving proxy user count ."));
            reqLogger.error(LoggerMessages
                    .getMessage(
                            "ErrorMethodDebug",
                            "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserEnhanced",
                            e.getMessage()), e);
            throw new tcAPIException(
                    "Error while retrieving proxy user count.");

        }
        try {
            tcDataSet result = null;
            result = execPreparedStatement(query.toString(), dataSet, 1);
            reqLogger.debug(LoggerMessages.getMessage(
                    "LeftMethodDebug",
                    "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserEnhanced"));
            // The raw rows are wrapped with metadata so callers can read columns by name.
            return new tcMetaDataSet(result.getDataSetData(), getDataBase());
        } catch (tcDataSetException tcdse) {
            reqLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserEnhanced",
                    "Error while executing query to get approval information."));
            reqLogger.error(LoggerMessages
                    .getMessage(
                            "ErrorMethodDebug",
                            "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserEnhanced",
                            tcdse.getMessage()), tcdse);
            throw new tcAPIException(
                    "Error while executing query to get approval information.");
        } catch (tcDataAccessException tcdae) {
            reqLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserEnhanced",
                    "Error while executing query to get approval information."));
            reqLogger.error(LoggerMessages
                    .getMessage(
                            "ErrorMethodDebug",
                            "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserEnhanced",
                            tcdae.getMessage()), tcdae);
            throw new tcAPIException(
                    "Error while executing query to get approval information.");
        }
    }

}
