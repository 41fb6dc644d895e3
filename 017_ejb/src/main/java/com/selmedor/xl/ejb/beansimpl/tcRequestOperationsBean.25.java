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

public class tcRequestOperationsBean extends tcBaseUtility implements SessionBean, tcRequestOperationsIntf {
    static Logger reqLogger = Logger.getLogger("Xellerate.Requests");

    /**
     * Builds and runs the query that returns the approval tasks assigned to a user,
     * including tasks assigned through groups and tasks of users for which this user
     * is currently a proxy.
     */
    private tcResultSet getApprovalTasksAssignedToUserEnhanced(long lUsrKey, Map filterCriteria) throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException {
        String strMethodName = "tcRequestOperationsBean/getApprovalTasksAssignedToUserEnhanced";
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", strMethodName));
        String proxiedUserString = "";
        long dayLimit = 0L;
        String showTaskAssignedToGroupUserOnly = null;
        try {
            // The existence check runs before any property read or task query, so an unknown key
            // fails with tcUserNotFoundException.
            String sqlChkUserExists = "select usr_key from usr where usr_key = " + lUsrKey;
            tcDataSet GetUserInfo = new tcDataSet();
            GetUserInfo.setQuery(this.getDataBase(), sqlChkUserExists);
            GetUserInfo.executeQuery();
            if (GetUserInfo.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", strMethodName, "User with key \'" + Long.toString(lUsrKey) + "\' does not exist."));
                throw new tcUserNotFoundException("User with key \'" + Long.toString(lUsrKey) + "\' does not exist.");
            }

            showTaskAssignedToGroupUserOnly = APIUtils.getPTYProperty(this.getDataBase(), "XL.ShowTaskAssignedToGroupUserOnly", "FALSE");
            String counterDisplayType = APIUtils.getPTYProperty(this.getDataBase(), "XL.WebAdminHome.CounterDisplay.Type", "null");
            // A dayLimit of -1 means no age limit. It stays -1 unless the display type is exactly
            // "DayLimit" and the limit property is something other than "null" (any case), "" or
            // "0". For example, "30" gives 30, and the day-limit clause is then added to every
            // task subquery.
            if (counterDisplayType != null && counterDisplayType.equals("DayLimit")) {
                String dayLimitStr = APIUtils.getPTYProperty(this.getDataBase(), "XL.PendingApproval.DayLimit", "null");
                if (!dayLimitStr.equalsIgnoreCase("null") && !dayLimitStr.equals("") && !dayLimitStr.equals("0")) {
                    dayLimit = Long.parseLong(dayLimitStr);
                } else {
                    dayLimit = -1L;
                }
            } else {
                dayLimit = -1L;
            }
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", strMethodName, "Error while validating if user exists in database."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", strMethodName, e.getMessage()), e);
            throw new tcAPIException("Error while validating if user exists in database.");
        } catch (NumberFormatException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", strMethodName, "XL.PendingApproval.DayLimit value is non-numeric. Retriving all pending approvals."));
            dayLimit = -1L;
        }

        // Binds are positional. Each value is added right after the "?" it fills. The subqueries
        // are nested into finalSQL in the same order: task subquery, assignee user, assignee
        // groups, then filter criteria. Moving any append breaks the pairing.
        Vector lBinds = new Vector();
        Vector paramsCriteria = new Vector();
        String additionalCriteriaStmt = this.translateFilterCriteriaToSQLConstruct(filterCriteria, true, paramsCriteria);

        try {
            proxiedUserString = tcPXD.getCurrentProxiedUserString(Long.toString(lUsrKey), this.getDataBase());
        } catch (Exception e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", strMethodName, "Unable to retrieve the users for which " + lUsrKey + " is currently a proxy of. " + "Ignoring the proxy information while computing the pending approval count"));
        }

        StringBuffer finalSQL = new StringBuffer(2048);
        StringBuffer aboSQL = new StringBuffer(512);
        StringBuffer aboIndUserSQL = new StringBuffer(128);
        StringBuffer aboIndUserGrpSQL = new StringBuffer(128);
        aboSQL.append("select osi.sch_key, osi.pkg_key, osi.req_key, osi.orc_key, osi.mil_key,");
        aboSQL.append("osi.osi_assign_type, osi.osi_assigned_to, osi_create, osi_createby, ");
        aboSQL.append("osi_update, osi_updateby, osi.osi_retry_for, osi.osi_rowver, ");
        aboSQL.append("osi_assigned_to_usr_key, osi.osi_assigned_to_ugp_key ");
        aboSQL.append("from osi where ");
        aboSQL.append("osi.osi_assigned_to_usr_key = ? ");
        lBinds.add(String.valueOf(lUsrKey));
        if (dayLimit != -1L) {
            aboSQL.append(APIUtils.getOsiAssignedDayLimitClause(this.getDataBase(), dayLimit));
        }

        // UNION rather than UNION ALL drops duplicate rows. A task matched by both the user part
        // and the group part is therefore listed once.
        aboSQL.append(" UNION ");
        aboSQL.append("select osi.sch_key, osi.pkg_key, osi.req_key, osi.orc_key, osi.mil_key,");
        aboSQL.append("osi.osi_assign_type, osi.osi_assigned_to, osi_create, osi_createby, ");
        aboSQL.append("osi_update, osi_updateby, osi.osi_retry_for, osi.osi_rowver, ");
        aboSQL.append("osi_assigned_to_usr_key, osi.osi_assigned_to_ugp_key ");
        aboSQL.append("from osi where ");
        aboSQL.append("osi.osi_assigned_to_ugp_key in (");
        aboSQL.append("select ugp_key from usg where usr_key= ?");
        lBinds.add(String.valueOf(lUsrKey));
        aboSQL.append(") ");
        // With the property set to "true" (any case), group tasks that also carry a user assignee
        // are left out of the group part. The default "FALSE" keeps them.
        if (showTaskAssignedToGroupUserOnly.equalsIgnoreCase("true")) {
            aboSQL.append(" and osi.osi_assigned_to_usr_key is null ");
        }

        if (dayLimit != -1L) {
            aboSQL.append(APIUtils.getOsiAssignedDayLimitClause(this.getDataBase(), dayLimit));
        }

        // This bind and the next one fill the assignee lookups. They sit after both task-subquery
        // binds because those lookups are nested into finalSQL after the task subquery.
        aboIndUserSQL.append("select usr_key, usr_first_name, usr_last_name, usr_login from usr where usr_key=?");
        lBinds.add(String.valueOf(lUsrKey));
        aboIndUserGrpSQL.append("select ugp_key, ugp_name from ugp where ugp_key in (select ugp_key from usg where usr_key=?");
        lBinds.add(String.valueOf(lUsrKey));
        aboIndUserGrpSQL.append(")");
        finalSQL.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,sch.sch_key, sch.sch_rowver, sch.sch_status, sch.sch_type, sch.sch_update, sch.sch_updateby, sch.sch_action, sch.sch_actual_start, sch.sch_actual_end, sch.sch_create, sch.sch_createby, sch.sch_proj_end, sch.sch_proj_start, sch.sch_offlined, osi.osi_assigned_to, osi.osi_assigned_to_usr_key, osi.osi_create, osi.osi_createby, osi.osi_retry_for, osi.osi_rowver, osi.osi_update, osi.osi_updateby, osi.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, ");
        finalSQL.append("osi.osi_assign_type ");
        finalSQL.append(" from req, ost, usr rqr, sch, sta, pkg, mil, obj, ");
        finalSQL.append("(").append(aboSQL).append(") osi ");
        finalSQL.append("left outer join (").append(aboIndUserSQL).append(") asgnusr on osi.osi_assigned_to_usr_key=asgnusr.usr_key ");
        finalSQL.append("left outer join (").append(aboIndUserGrpSQL).append(") asgnugp on osi.osi_assigned_to_ugp_key=asgnugp.ugp_key ");
        // Only tasks whose schedule status is in the 'Pending' bucket, on packages of type
        // 'Approval', are kept. Their requests must not be in any of the excluded statuses below.
        finalSQL.append("where osi.sch_key = sch.sch_key ");
        finalSQL.append("and sch.sch_status = sta.sta_status ");
        finalSQL.append("and sta.sta_bucket = \'Pending\' ");
        finalSQL.append("and osi.pkg_key = pkg.pkg_key ");
        finalSQL.append("and pkg.pkg_type = \'Approval\' ");
        finalSQL.append("and osi.mil_key = mil.mil_key ");
        finalSQL.append("and pkg.obj_key = obj.obj_key ");
        finalSQL.append("and osi.req_key = req.req_key ");
        finalSQL.append("and req.ost_key = ost.ost_key ");
        finalSQL.append("and ost.ost_status != \'Request Cancelled\' ");
        finalSQL.append("and ost.ost_status != \'Request Closed\' ");
        finalSQL.append(" and ost.ost_status != \'Not Approved\' and ost.ost_status != \'Resource Objects Not Approved\' ");
        finalSQL.append("and rqr.usr_key = req.req_createby ");
        // The filter clause is appended straight after the last join condition, with nothing in
        // between. An empty result adds neither SQL nor binds.
        if (additionalCriteriaStmt.length() > 0) {
            finalSQL.append(additionalCriteriaStmt);
            lBinds.addAll(paramsCriteria);
        }

        // A null or empty proxy string, including after a failed lookup, drops the whole proxy
        // half. The proxied keys are written into the SQL text, so this half adds no binds of its
        // own.
        if (proxiedUserString != null && proxiedUserString.length() > 0) {
            StringBuffer ProxyUserSQL = new StringBuffer(128);
            StringBuffer ProxyAboSQL = new StringBuffer(512);
            ProxyUserSQL.append("select usr_key, usr_first_name, usr_last_name, usr_login from usr where usr_key in (");
            ProxyUserSQL.append(proxiedUserString);
            ProxyUserSQL.append(")");
            ProxyAboSQL.append("select osi.sch_key, osi.pkg_key, osi.req_key, osi.orc_key, osi.mil_key,");
            ProxyAboSQL.append("osi.osi_assign_type, osi.osi_assigned_to, osi_create, osi_createby, ");
            ProxyAboSQL.append("osi_update, osi_updateby, osi.osi_retry_for, osi.osi_rowver, ");
            ProxyAboSQL.append("osi_assigned_to_usr_key, osi.osi_assigned_to_ugp_key ");
            ProxyAboSQL.append("from osi where ");
            ProxyAboSQL.append("osi.osi_assigned_to_usr_key in (");
            ProxyAboSQL.append(proxiedUserString);
            ProxyAboSQL.append(")");
            if (dayLimit != -1L) {
                ProxyAboSQL.append(APIUtils.getOsiAssignedDayLimitClause(this.getDataBase(), dayLimit));
            }

            finalSQL.append(" union ");
            finalSQL.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,sch.sch_key, sch.sch_rowver, sch.sch_status, sch.sch_type, sch.sch_update, sch.sch_updateby, sch.sch_action, sch.sch_actual_start, sch.sch_actual_end, sch.sch_create, sch.sch_createby, sch.sch_proj_end, sch.sch_proj_start, sch.sch_offlined, osi.osi_assigned_to, osi.osi_assigned_to_usr_key, osi.osi_create, osi.osi_createby, osi.osi_retry_for, osi.osi_rowver, osi.osi_update, osi.osi_updateby, osi.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, ");
            // Proxy rows report their assign type as 'Proxy' rather than the stored value, which
            // sets them apart from the user's own and group tasks.
            finalSQL.append("\'Proxy\' as  osi_assign_type ");
            finalSQL.append(" from req, ost, usr rqr, sch, sta, pkg, mil, obj, ");
            finalSQL.append("(").append(ProxyAboSQL).append(") osi ");
            finalSQL.append("left outer join (").append(ProxyUserSQL).append(") asgnusr on osi.osi_assigned_to_usr_key=asgnusr.usr_key ");
            // Unlike the first half, this group join uses the whole ugp table, not only the groups
            // lUsrKey belongs to.
            finalSQL.append("left outer join ugp asgnugp on osi.osi_assigned_to_ugp_key=asgnugp.ugp_key ");
            finalSQL.append("where osi.sch_key = sch.sch_key ");
            finalSQL.append("and sch.sch_status = sta.sta_status ");
            finalSQL.append("and sta.sta_bucket = \'Pending\' ");
            finalSQL.append("and osi.pkg_key = pkg.pkg_key ");
            finalSQL.append("and pkg.pkg_type = \'Approval\' ");
            finalSQL.append("and osi.mil_key = mil.mil_key ");
            finalSQL.append("and pkg.obj_key = obj.obj_key ");
            finalSQL.append("and osi.req_key = req.req_key ");
            finalSQL.append("and req.ost_key = ost.ost_key ");
            finalSQL.append("and ost.ost_status != \'Request Cancelled\' ");
            finalSQL.append("and ost.ost_status != \'Request Closed\' ");
            finalSQL.append(" and ost.ost_status != \'Not Approved\' and ost.ost_status != \'Resource Objects Not Approved\' ");
            finalSQL.append("and rqr.usr_key = req.req_createby ");
            if (additionalCriteriaStmt.length() > 0) {
                finalSQL.append(additionalCriteriaStmt);
                // The filter clause is appended a second time for the proxy half, so its
                // parameters are bound a second time too, after all earlier values.
                lBinds.addAll(paramsCriteria);
            }
        }

        try {
            new tcDataSet();
            tcDataSet recordSet = this.execPreparedStatement(finalSQL.toString(), lBinds, 1);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", strMethodName));
            return new tcMetaDataSet(recordSet.getDataSetData(), this.getDataBase());
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", strMethodName, "Error while executing query to get approval information."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", strMethodName, e.getMessage()), e);
            throw new tcAPIException("Error while executing query to get approval information.");
        } catch (tcDataAccessException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", strMethodName, "Error while executing query to get approval information."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", strMethodName, e.getMessage()), e);
            throw new tcAPIException("Error while executing query to get approval information.");
        }
    }
}
