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
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;
import javax.ejb.SessionBean;

public class tcRequestOperationsBean extends tcBaseUtility implements SessionBean, tcRequestOperationsIntf
{

    /**
     * The Logger for Requests
     */
    static com.selmedor.util.logging.Logger reqLogger = Logger.getLogger("Xellerate.Requests");


    /**
     * <p>
     * Fetches pending approval tasks assigned to groups the user is member of.
     * </p>
     * @param userKey The key of the user for which pending approval tasks assigned to groups should be fetched.
     * @param filterCriteria A map with the name of the attribute as the key and value as the value against which
     *                       filtering is to take place. '*' if present in the value acts as a wildcard. Hence,
     *                       'MyAccount*' as the value will match all values starting with 'MyAccount'.
     * @param includeIndirectGroupMembership The value determining whether indirect group membership is taken into
     *                                       account when calculating the groups for which pending approval tasks
     *                                       should be fetched.
     * @return tcResultSet Collection of pending approval tasks assigned to groups the given user is member of.
     * @exception tcAPIException if error occured while retrieving the pending approval information.
     * @exception tcUserNotFoundException if user whose pending approval tasks are to be fetched does not exist.
     */
    public tcResultSet getPendingApprovalTasksAssignedToSubgroups(
            long userKey, Map filterCriteria, boolean includeIndirectGroupMembership)
            throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException {


        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToSubgroups"));

        StringBuffer orderBy = new StringBuffer(); 
        
        String requestKeyList;
        requestKeyList = null; 
        String objectKeyList;
        objectKeyList = null;

        tcDataSet tdsResult;
        tdsResult = null;
        Vector bindVal = new Vector();
        ArrayList userKeys;
        ArrayList groupKeys;
        try{
	        //Validate if user exists in db or not.
            String userValidationQuery = (new StringBuffer()).append("select usr_key from usr where usr_key = ").append(userKey).toString();
            tcDataSet tdsUserValidationQueryResult = new tcDataSet();
	        tdsUserValidationQueryResult.setQuery(getDataBase(), userValidationQuery);
	        tdsUserValidationQueryResult.executeQuery();
	        if(tdsUserValidationQueryResult.getRowCount() == 0){
		        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToSubgroups", (new StringBuffer()).append("User with key '").append(userKey).append("' does not exist.").toString()));
		        throw new tcUserNotFoundException((new StringBuffer()).append("User with key '").append(userKey).append("' does not exist.").toString());
	        }
            
            groupKeys = APIUtils.dataSetToArrayList(tcUSR.getIndirectGroupMembership(getDataBase(), (new StringBuffer()).append(userKey).append("").toString(), includeIndirectGroupMembership), "ugp_key");
            
            // Members of the user's groups
            String userKeyQuery = (new StringBuffer()).append("select distinct (usr.usr_key) from usr usr, usg usg where usr.usr_key = usg.usr_key ").append(APIUtils.getInClause(groupKeys, "usg.ugp_key")).toString();
            tcDataSet tdsUserKeyQuery = new tcDataSet();
	        tdsUserKeyQuery.setQuery(getDataBase(), userKeyQuery);
	        tdsUserKeyQuery.executeQuery();
	        userKeys = APIUtils.dataSetToArrayList(tdsUserKeyQuery, "usr_key");
        }
	    catch(tcDataSetException ex){
		    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToSubgroups", "Error while validating if user exists in database."));
		    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToSubgroups", ex.getMessage()), ex);
		    throw new tcAPIException("Error while validating if user exists in database.");
	    }
        
            
        if(filterCriteria != null && filterCriteria.size() > 0) {
	        tcMapping filterMapArray[];
	        filterMapArray = null;
	        filterMapArray = getColumnNameMap(getMapping(filterCriteria));
	        tcDataSet tdsOTIColumnsResult;
	        String getOTIColumnsQuery;
	        tdsOTIColumnsResult = null;
	        // Returns no rows; only used to look up the columns of OTI
	        getOTIColumnsQuery = " SELECT * FROM OTI WHERE 1=2 ";
	        tcDataSet tempDataSet = new tcDataSet();
	        tempDataSet.setQuery(getDataBase(), getOTIColumnsQuery);
	        try{
		        tempDataSet.executeQuery();
	        }
	        catch(tcDataSetException e){
		        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToSubgroups", "Error retrieving columns from oti."));
	        }
	        for(int i = 0; i < filterMapArray.length; i++){
		        try{
			        orderBy.append(" and ");
			        String filterName = filterMapArray[i].name.trim().toUpperCase();
			        if(filterName.startsWith("REQUESTER")){
				        if(filterName.equals("REQUESTER"))
					        orderBy.append("rqr.usr_login");
				        else
				        if(filterName.equals("REQUESTER_FIRST_NAME"))
					        orderBy.append("upper(rqr.usr_first_name)");
				        else
				        if(filterName.equals("REQUESTER_LAST_NAME"))
					        orderBy.append("upper(rqr.usr_last_name)");
			        }
			        else
			        if(filterName.equals("ASSIGNEE_USER_LOGIN"))
				        orderBy.append("asgnusr.usr_login");
			        else
			        if(filterName.equals("ASSIGNEE_FIRST_NAME"))
				        orderBy.append("upper(asgnusr.usr_first_name)");
			        else
			        if(filterName.equals("ASSIGNEE_LAST_NAME"))
				        orderBy.append("upper(asgnusr.usr_last_name)");
			        else
			        if(filterName.equals("UGP_NAME"))
				        orderBy.append("upper(asgnugp.ugp_name)");
			        else
			        if(filterName.equals("ASSIGNEE")){
				        String AssigneeFilterValue = filterMapArray[i].value.toUpperCase();
				        orderBy.append("( upper(asgnusr.usr_login)");
				        if(AssigneeFilterValue.indexOf("*") != -1){
					        orderBy.append(" like ?");
					        bindVal.add(AssigneeFilterValue.replace('*', '%'));
				        }
				        else{
					        orderBy.append("=?");
					        bindVal.add(AssigneeFilterValue);
				        }
				        orderBy.append(" or upper(asgnugp.ugp_name)");
				        if(AssigneeFilterValue.indexOf("*") != -1){
					        orderBy.append(" like ? ");
					        bindVal.add(AssigneeFilterValue.replace('*', '%'));
					        orderBy.append(")");
				        }
				        else{
					        orderBy.append("=?");
					        bindVal.add(AssigneeFilterValue);
					        orderBy.append(")");
				        }
				        continue;
			        }
			        else
			        if(tempDataSet.hasColumn(filterMapArray[i].name)){
				        orderBy.append("upper(");
				        orderBy.append("OTI");
				        orderBy.append('.');
				        orderBy.append(filterMapArray[i].name);
				        orderBy.append(")");
			        }
			        else
			        if(!isColumnIdentifier(filterMapArray[i].name)){
				        throw new tcAPIException("Invalid filter attribute name.");
			        }
			        else
			        if(filterMapArray[i].name.charAt(3) == '_'){
				        String tableName = filterMapArray[i].name.substring(0, 3);
				        orderBy.append("upper(");
				        orderBy.append(tableName);
				        orderBy.append('.');
				        orderBy.append(filterMapArray[i].name);
				        orderBy.append(")");
			        }
			        else{
				        orderBy.append("upper(");
				        orderBy.append(filterMapArray[i].name);
				        orderBy.append(")");
			        }
			        String filterValue = filterMapArray[i].value.toUpperCase();
			        if(filterValue.indexOf("*") != -1){
				        orderBy.append(" like ? ");
				        bindVal.add(filterValue.replace('*', '%'));
			        }
			        else{
				        orderBy.append("= ?");
				        bindVal.add(filterValue);
			        }
		        }
		        catch(tcDataSetException e){
			        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToSubgroups", "Error getting the attribute list."));
		        }
	        }
	        orderBy.append(' ');
            }
        try{
	        
	        StringBuffer whereClause = new StringBuffer(512);
	        StringBuffer usrQuery = new StringBuffer(128);
	        StringBuffer ugpQuery = new StringBuffer(128);
	        whereClause.append("select orc_key, osi_assigned_to_usr_key, mil_key, oti.osi_retry_for, oti_create, oti_createby, oti.osi_assigned_to, oti_update,  oti_updateby, oti.oti_rowver, oti.osi_assign_type, oti.osi_assigned_to_ugp_key, oti.sch_key, oti.req_key, oti.pkg_key,obj_key, pkg_type, oti.sch_offlined , oti.sch_proj_end, oti.sch_proj_start, oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.sch_type , oti.sch_status");
	        whereClause.append(" from oti where ( (");
	        whereClause.append(APIUtils.getInClause(userKeys, "oti.osi_assigned_to_usr_key",false));	        
	        whereClause.append(" ) or (");
	        whereClause.append(APIUtils.getInClause(groupKeys, "oti.osi_assigned_to_ugp_key",false));
	        whereClause.append(") )");
	    	usrQuery.append("select usr_key, usr_first_name, usr_last_name, usr_login ");
	    	usrQuery.append("from usr where ");
	    	usrQuery.append(APIUtils.getInClause(userKeys, "usr_key",false));
	    	ugpQuery.append("select ugp_key, ugp_name from ugp where ");
	    	ugpQuery.append(APIUtils.getInClause(groupKeys, "ugp_key",false));
	    	StringBuffer oracleQuery = new StringBuffer(2048);
	        oracleQuery.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,oti.sch_key, oti.oti_rowver as sch_rowver, oti.sch_status, oti.sch_type, oti.oti_update as sch_update, oti.oti_updateby as sch_updateby, oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.oti_create as sch_create, oti.oti_createby as sch_createby, oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key, oti.oti_create as osi_create, oti.oti_createby as osi_createby, oti.osi_retry_for, oti.oti_rowver as osi_rowver, oti.oti_update as osi_update, oti.oti_updateby as  osi_updateby, oti.osi_assigned_to_ugp_key, oti.osi_assign_type, mil.mil_name, obj.obj_name, asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name ");
	        oracleQuery.append(" from req, ost, usr rqr, mil, obj, ");
	        oracleQuery.append(new StringBuffer().append("(").append(whereClause).append(") oti ").toString());
	        oracleQuery.append(new StringBuffer().append("left outer join (").append(usrQuery).append(") asgnusr on oti.osi_assigned_to_usr_key=asgnusr.usr_key ").toString());
	        oracleQuery.append(new StringBuffer().append("left outer join (").append(ugpQuery).append(") asgnugp on oti.osi_assigned_to_ugp_key=asgnugp.ugp_key ").toString());            
            oracleQuery.append("where  oti.pkg_type = 'Approval' ");
            oracleQuery.append("and oti.mil_key = mil.mil_key and oti.obj_key = obj.obj_key ");
            oracleQuery.append("and oti.req_key = req.req_key and req.ost_key = ost.ost_key ");
            oracleQuery.append("and ost.ost_status != 'Request Cancelled' and ost.ost_status != 'Request Closed' ");
            oracleQuery.append(" and ost.ost_status != 'Not Approved' and ost.ost_status != 'Resource Objects Not Approved' ");
            oracleQuery.append("and rqr.usr_key = req.req_createby ");
            if(orderBy.length() > 0)
                oracleQuery.append(orderBy.toString());
            tcDataSet tdsPendingTaskTmpRs = new tcDataSet();
            tdsResult = execPreparedStatement(oracleQuery.toString(), bindVal, 1);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToSubgroups"));
	        return new tcMetaDataSet(tdsResult.getDataSetData(), getDataBase());
        } catch (tcDataSetException tdse) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToSubgroups", "Error while executing query to get approval information."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToSubgroups", tdse.getMessage()), tdse);
            throw new tcAPIException("Error while executing query to get approval information.");
        }
        catch(tcDataAccessException ex){
	        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToSubgroups", "Error while executing query to get approval information."));
	        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToSubgroups", ex.getMessage()), ex);
	        throw new tcAPIException("Error while executing query to get approval information.");
        }
    }
    
    private String translateFilterCriteriaToSQLConstructFromOTI(Map filterCriteria, boolean includeSubGroups)
            throws tcAPIException {

            StringBuffer orderBy = new StringBuffer();
            if(filterCriteria != null && filterCriteria.size() > 0) {
                    tcMapping filterMapArray[] = null;
                    filterMapArray = getColumnNameMap(getMapping(filterCriteria));
                    tcDataSet tdsOTIColumnsResult = null;
                    // Returns no rows; only used to look up the columns of OTI
                    String getOTIColumnsQuery = " SELECT * FROM OTI WHERE 1=2 ";
                    tcDataSet tempDataSet = new tcDataSet();
                    tempDataSet.setQuery(getDataBase(), getOTIColumnsQuery);

                    try {
                            tempDataSet.executeQuery();
                    }
                    catch (tcDataSetException e) {
                            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/translateFilterCriteriaToSQLConstructFromOTI", "Error retrieving columns from oti."));
                    }
                    for(int i = 0; i < filterMapArray.length; i++) {
                            try {
                                    orderBy.append(" and ");
                                    String filterName = filterMapArray[i].name.trim().toUpperCase();
                                    if(filterName.startsWith("REQUESTER")) {
                                            if(filterName.equals("REQUESTER"))
                                                    orderBy.append("rqr.usr_login");
                                            else if(filterName.equals("REQUESTER_FIRST_NAME"))
                                                    orderBy.append("upper(rqr.usr_first_name)");
                                            else if(filterName.equals("REQUESTER_LAST_NAME"))
                                                    orderBy.append("upper(rqr.usr_last_name)");
                                    }
                                    else if(filterName.equals("ASSIGNEE_USER_LOGIN"))
                                            orderBy.append("asgnusr.usr_login");
                                    else if(filterName.equals("ASSIGNEE_FIRST_NAME"))
                                            orderBy.append("upper(asgnusr.usr_first_name)");
                                    else if(filterName.equals("ASSIGNEE_LAST_NAME"))
                                            orderBy.append("upper(asgnusr.usr_last_name)");
                                    else if(includeSubGroups && filterName.equals("UGP_NAME"))
                                            orderBy.append("upper(asgnugp.ugp_name)");
                                    else if(filterName.equals("ASSIGNEE")) {
                                            // Quotes are doubled since the value is put into the SQL literal
                                            String AssigneeFilterValue = filterMapArray[i].value.toUpperCase().replace("'", "''");
                                            orderBy.append("(asgnusr.usr_login");
                                            if(!includeSubGroups)
                                                    if(AssigneeFilterValue.indexOf("*") != -1) {
                                                            orderBy.append(" like '");
                                                            orderBy.append(AssigneeFilterValue.replace('*', '%'));
                                                            orderBy.append("')");
                                                    } else {
                                                            orderBy.append("='");
                                                            orderBy.append(AssigneeFilterValue);
                                                            orderBy.append("')");
                                                    }
                                            else {
                                                    if(AssigneeFilterValue.indexOf("*") != -1) {
                                                            orderBy.append(" like '");
                                                            orderBy.append(AssigneeFilterValue.replace('*', '%'));
                                                            orderBy.append('\'');
                                                    } else {
                                                            orderBy.append("='");
                                                            orderBy.append(AssigneeFilterValue);
                                                            orderBy.append('\'');
                                                    }
                                                    orderBy.append(" or upper(asgnugp.ugp_name)");
                                                    if(AssigneeFilterValue.indexOf("*") != -1) {
                                                            orderBy.append(" like '");
                                                            orderBy.append(AssigneeFilterValue.replace('*', '%'));
                                                            orderBy.append("')");
                                                    } else {
                                                            orderBy.append("='");
                                                            orderBy.append(AssigneeFilterValue);
                                                            orderBy.append("')");
                                                    }
                                            }
                                            continue;
                                    }
                                    else if(tempDataSet.hasColumn(filterMapArray[i].name)) {
                                            orderBy.append("upper(");
                                            orderBy.append("OTI");
                                            orderBy.append('.');
                                            orderBy.append(filterMapArray[i].name);
                                            orderBy.append(")");
                                    } else if(!isColumnIdentifier(filterMapArray[i].name)) {
                                            throw new tcAPIException("Invalid filter attribute name.");
                                    } else if(filterMapArray[i].name.charAt(3) == '_') {
                                            String tableName = filterMapArray[i].name.substring(0, 3);
                                            orderBy.append("upper(");
                                            orderBy.append(tableName);
                                            orderBy.append('.');
                                            orderBy.append(filterMapArray[i].name);
                                            orderBy.append(")");
                                    } else {
                                            orderBy.append("upper(");
                                            orderBy.append(filterMapArray[i].name);
                                            orderBy.append(")");
                                    }
                                    String filterValue = filterMapArray[i].value.toUpperCase().replace("'", "''");
                                    if(filterValue.indexOf("*") != -1) {
                                            orderBy.append(" like '");
                                            orderBy.append(filterValue.replace('*', '%'));
                                            orderBy.append('\'');
                                    }
                                    else {
                                            orderBy.append("='");
                                            orderBy.append(filterValue);
                                            orderBy.append('\'');
                                    }
                            }
                            catch (tcDataSetException e) {
                                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/translateFilterCriteriaToSQLConstructFromOTI", "Error retrieving columns from oti."));
                            }
                    }

                    orderBy.append(' ');
            }

        return orderBy.toString();
    }

    private String translateFilterCriteriaToSQLConstructFromOTI(Map filterCriteria, boolean includeSubGroups, Vector bindVal)
            throws tcAPIException {

            StringBuffer orderBy = new StringBuffer();
            if(filterCriteria != null && filterCriteria.size() > 0) {
                    tcMapping filterMapArray[] = null;
                    filterMapArray = getColumnNameMap(getMapping(filterCriteria));
                    tcDataSet tdsOTIColumnsResult = null;
                    // Returns no rows; only used to look up the columns of OTI
                    String getOTIColumnsQuery = " SELECT * FROM OTI WHERE 1=2 ";
                    tcDataSet tempDataSet = new tcDataSet();
                    tempDataSet.setQuery(getDataBase(), getOTIColumnsQuery);

                    try {
                            tempDataSet.executeQuery();
                    }
                    catch (tcDataSetException e) {
                            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/translateFilterCriteriaToSQLConstructFromOTI", "Error retrieving columns from oti."));
                    }
                    for(int i = 0; i < filterMapArray.length; i++) {
                            try {
                                    orderBy.append(" and ");
                                    String filterName = filterMapArray[i].name.trim().toUpperCase();
                                    if(filterName.startsWith("REQUESTER")) {
                                            if(filterName.equals("REQUESTER"))
                                                    orderBy.append("rqr.usr_login");
                                            else if(filterName.equals("REQUESTER_FIRST_NAME"))
                                                    orderBy.append("upper(rqr.usr_first_name)");
                                            else if(filterName.equals("REQUESTER_LAST_NAME"))
                                                    orderBy.append("upper(rqr.usr_last_name)");
                                    }
                                    else if(filterName.equals("ASSIGNEE_USER_LOGIN"))
                                            orderBy.append("asgnusr.usr_login");
                                    else if(filterName.equals("ASSIGNEE_FIRST_NAME"))
                                            orderBy.append("upper(asgnusr.usr_first_name)");
                                    else if(filterName.equals("ASSIGNEE_LAST_NAME"))
                                            orderBy.append("upper(asgnusr.usr_last_name)");
                                    else if(includeSubGroups && filterName.equals("UGP_NAME"))
                                            orderBy.append("upper(asgnugp.ugp_name)");
                                    else if(filterName.equals("ASSIGNEE")) {
                                            String AssigneeFilterValue = filterMapArray[i].value.toUpperCase();
                                            orderBy.append(" ( upper (asgnusr.usr_login) ");
                                            if(!includeSubGroups)
                                                    if(AssigneeFilterValue.indexOf("*") != -1) {
                                                            orderBy.append(" like ? ");
                                                            bindVal.add(AssigneeFilterValue.replace('*', '%'));
                                                            orderBy.append(")");
                                                    } else {
                                                            orderBy.append("=? ");
                                                            bindVal.add(AssigneeFilterValue);
                                                            orderBy.append(")");
                                                    }
                                            else {
                                                    if(AssigneeFilterValue.indexOf("*") != -1) {
                                                            orderBy.append(" like ");
                                                            orderBy.append("?");
                                                            bindVal.add(AssigneeFilterValue.replace('*', '%'));
                                                    } else {
                                                            orderBy.append("=?");
                                                            bindVal.add(AssigneeFilterValue);
                                                    }
                                                    orderBy.append(" or upper(asgnugp.ugp_name)");
                                                    if(AssigneeFilterValue.indexOf("*") != -1) {
                                                            orderBy.append(" like ? ");
                                                            bindVal.add(AssigneeFilterValue.replace('*', '%'));
                                                            orderBy.append(")");
                                                    } else {
                                                            orderBy.append("=? ");
                                                            bindVal.add(AssigneeFilterValue);
                                                            orderBy.append(")");
                                                    }
                                            }
                                            continue;
                                    }
                                    else if(tempDataSet.hasColumn(filterMapArray[i].name)) {
                                            orderBy.append("upper(");
                                            orderBy.append("OTI");
                                            orderBy.append('.');
                                            orderBy.append(filterMapArray[i].name);
                                            orderBy.append(")");
                                    } else if(!isColumnIdentifier(filterMapArray[i].name)) {
                                            throw new tcAPIException("Invalid filter attribute name.");
                                    } else if(filterMapArray[i].name.charAt(3) == '_') {
                                            String tableName = filterMapArray[i].name.substring(0, 3);
                                            orderBy.append("upper(");
                                            orderBy.append(tableName);
                                            orderBy.append('.');
                                            orderBy.append(filterMapArray[i].name);
                                            orderBy.append(")");
                                    } else {
                                            orderBy.append("upper(");
                                            orderBy.append(filterMapArray[i].name);
                                            orderBy.append(")");
                                    }
                                    String filterValue = filterMapArray[i].value.toUpperCase();
                                    if(filterValue.indexOf("*") != -1) {
                                            orderBy.append(" like ");
                                            orderBy.append(" ? ");
                                            bindVal.add(filterValue.replace('*', '%'));
                                    }
                                    else {
                                            orderBy.append("=?");
                                            bindVal.add(filterValue);
                                    }
                            }
                            catch (tcDataSetException e) {
                                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/translateFilterCriteriaToSQLConstructFromOTI", "Error retrieving columns from oti."));
                            }
                    }

                    orderBy.append(' ');
            }

        return orderBy.toString();
    }

    private static boolean isColumnIdentifier(String name) {
        String trimmed = name.trim();
        if(trimmed.length() == 0)
            return false;
        for(int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if(!Character.isLetterOrDigit(c) && c != '_' && c != '.' && c != '$' && c != '#')
                return false;
        }
        return true;
    }


    }
