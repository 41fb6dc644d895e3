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
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Map;
import java.util.Vector;
import javax.ejb.SessionBean;

/**
 * Session bean for request queries, mainly approval tasks pending for a user's direct reports and
 * the number of pending requests for a user.
 */
public class tcRequestOperationsBean extends tcBaseUtility implements SessionBean, tcRequestOperationsIntf {

    static Logger reqLogger = Logger.getLogger("Xellerate.Requests");

    /**
     * Returns true only for a non-empty name made entirely of letters, digits, '_', '$' or '#'.
     * Null or an empty string gives false.
     */
    private static boolean isColumnName(String name) {
        if (name == null || name.length() == 0) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#')) {
                return false;
            }
        }
        return true;
    }

    
    /**
     * Returns pending approval tasks assigned to users who report directly to usrKey. It unions
     * tasks linked through req.orc_key with tasks linked through request object instances.
     * filterCriteria keys name columns or keywords, and their values may use '*' wildcards.
     */
    private tcResultSet getPendingApprovalTasksAssignedToManagedUsersOriginal(long usrKey, Map filterCriteria) throws tcAPIException,tcUserNotFoundException,tcAttributeNotFoundException {

        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersOriginal"));
        
        StringBuffer additionalWhereClause = new StringBuffer();
        
        boolean whereClauseAdded = false;

        Vector parameters = null;
        int queryCount = 0;
        
        // The user existence check comes first. tcUserNotFoundException is not caught by the
        // tcDataSetException handler, so it reaches the caller.
        try{
            String userQuery = "select usr_key from usr where usr_key = " + usrKey;
            
            tcDataSet checkUser = new tcDataSet();
            checkUser.setQuery(getDataBase(), userQuery);
              
            checkUser.executeQuery();
            if(checkUser.getRowCount() == 0){
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersOriginal", "User with key '" + usrKey + "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + usrKey + "' does not exist.");
            }                   
        
        }catch(tcDataSetException tcDSe){
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersOriginal", "Error while validating if user exists in database."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersOriginal", tcDSe.getMessage()), tcDSe);
            throw new tcAPIException("Error while validating if user exists in database.");
        }               
        
        if((filterCriteria != null) && filterCriteria.size() > 0){   
            // The parameter list is created only when there are filter criteria to bind.
            parameters= new Vector();
            
            tcMapping crt[] = getColumnNameMap(getMapping(filterCriteria));
            // '1=2' returns no rows. The query only exposes OTI's column metadata for the
            // hasColumn checks below.
            String query = " SELECT * FROM OTI WHERE 1=2 ";
            
        
            tcDataSet checkColumns = new tcDataSet();          

            checkColumns.setQuery(getDataBase(), query);

            try{
                checkColumns.executeQuery();
            }catch(tcDataSetException tds){
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersOriginal", "Error retrieving columns from oti."));
            }          
        
            for(int i = 0; i < crt.length; i++){
                try{
                    
                    
                    // Each criterion starts with " and " because it is appended after the fixed
                    // join conditions.
                    additionalWhereClause.append(" and ");
                    // The trimmed, uppercased form is used only to recognize the fixed keywords.
                    // The column paths below splice in the name as given.
                    String tmp = crt[i].name.trim().toUpperCase();
                    
                    if(tmp.startsWith("REQUESTER")){
                        if(tmp.equals("REQUESTER")){
                            additionalWhereClause.append("rqr.usr_login");     
                        }
                        else if (tmp.equals("REQUESTER_FIRST_NAME")){                        
                            // Name columns are wrapped in upper() to match the uppercased value.
                            additionalWhereClause.append("upper(rqr.usr_first_name)");   
                        }
                        else if (tmp.equals("REQUESTER_LAST_NAME")){
                            additionalWhereClause.append("upper(rqr.usr_last_name)");
                        }
                    }
                    
                    else if(tmp.equals("ASSIGNEE_USER_LOGIN")){
                        additionalWhereClause.append("asgnusr.usr_login");
                    }
                    else if(tmp.equals("ASSIGNEE_FIRST_NAME")){
                        additionalWhereClause.append("upper(asgnusr.usr_first_name)");
                    } 
                    else if(tmp.equals("ASSIGNEE_LAST_NAME")){
                        additionalWhereClause.append("upper(asgnusr.usr_last_name)");
                    }
                    else if(tmp.equals("ASSIGNEE")){
                        // The assignee criterion builds its own value comparison
                        String assignee = crt[i].value.toUpperCase();
                        additionalWhereClause.append("(asgnusr.usr_login"); 
                        if (assignee.indexOf("*") != -1) {
                          additionalWhereClause.append(" like ?)");
                          parameters.add(assignee.replace('*', '%'));
                        } else {
                          additionalWhereClause.append("=?)");
                          parameters.add(assignee);
                        }
                        
                        // Skips the shared value comparison below, so only one parameter is added
                        // for this criterion.
                        continue;
                    }
                    else{
                        
                        // The name is spliced into the SQL text rather than bound, so it must
                        // contain only letters, digits, '_', '$' or '#'.
                        if(!isColumnName(crt[i].name)){
                            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersOriginal", "Invalid attribute name '" + crt[i].name + "'."));
                            throw new tcAPIException("Invalid attribute name '" + crt[i].name + "'.");
                        }
                        
                        // Columns that exist in OTI are qualified with OTI to avoid ambiguity with
                        // the joined tables.
                        if(checkColumns.hasColumn(crt[i].name)){
                            additionalWhereClause.append("upper(");
                            additionalWhereClause.append("OTI");
                            additionalWhereClause.append('.');
                            additionalWhereClause.append(crt[i].name);
                            additionalWhereClause.append(")");
                        }
                        else if(crt[i].name.charAt(3) == '_'){

                            
                            String tblName = crt[i].name.substring(0, 3);
                           
                            additionalWhereClause.append("upper(");
                            additionalWhereClause.append(tblName);
                            additionalWhereClause.append('.');
                            additionalWhereClause.append(crt[i].name);
                            additionalWhereClause.append(")");                                
                        }
                        else{
                            // Any other name is used unqualified.
                            additionalWhereClause.append("upper(");
                            additionalWhereClause.append(crt[i].name);
                            additionalWhereClause.append(")");
                        }
                    }
                    
                    // The value is uppercased so that it matches the upper(...) column expressions
                    // case-insensitively. The login columns are not wrapped in upper() and are
                    // compared directly with the uppercased value.
                    String attributeValue = crt[i].value.toUpperCase();
                    // A '*' in the value acts as a wildcard. For example, "SM*TH" becomes "SM%TH"
                    // and is compared with LIKE instead of '='.
                    if (attributeValue.indexOf("*") != -1) {
                        additionalWhereClause.append(" like ?");
                        parameters.add(attributeValue.replace('*', '%'));
    
                      } else {
                        additionalWhereClause.append("=?");
                        parameters.add(attributeValue);
                    }                    
                }   
                
                catch(tcDataSetException tcDSe){
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersOriginal", "Error getting the attribute list."));
                }
                     
            }
            
            // The trailing space keeps the filter text separate from whatever is appended after
            // it.
            additionalWhereClause.append(' ');
        }
        
        try{

        
            StringBuffer whereClause = new StringBuffer();
            whereClause.append(" from req, usr rqr,  mil, obj, ");
            whereClause.append("oti oti left outer join usr asgnusr on ");
            whereClause.append("oti.osi_assigned_to_usr_key=asgnusr.usr_key ");
            whereClause.append("where rqr.usr_key=req.req_createby and ");
            whereClause.append("oti.mil_key = mil.mil_key and oti.obj_key=obj.obj_key and ");
            whereClause.append("oti.pkg_type='Approval' and oti.orc_key=req.orc_key  ");
            if(additionalWhereClause.length() > 0){
                whereClause.append(additionalWhereClause.toString());
            } 
            
           
           
            StringBuffer whereClauseWithObi = new StringBuffer();
            
            
            // This branch reaches the task through the request's object instances (rqo, obi)
            // instead of req.orc_key.
            whereClauseWithObi.append("from req, usr rqr, rqo, obi, mil, obj,  ");
            whereClauseWithObi.append("oti oti left outer join usr asgnusr on ");
            whereClauseWithObi.append("oti.osi_assigned_to_usr_key=asgnusr.usr_key ");
            whereClauseWithObi.append("where rqr.usr_key=req.req_createby and req.req_key=rqo.req_key and ");
            whereClauseWithObi.append("rqo.obi_key=obi.obi_key and oti.orc_key=obi.orc_key  and ");
            whereClauseWithObi.append("oti.mil_key = mil.mil_key and oti.obj_key=obj.obj_key " );

                
               
             // Both union branches get the identical filter text, so their placeholders repeat in
             // the same order.
             if(additionalWhereClause.length() > 0){
                whereClauseWithObi.append(additionalWhereClause.toString());
             }
             
            // Left open on purpose. Each branch closes the parenthesis after the manager subquery.
            String subquery = " and oti.osi_assigned_to_usr_key in(";
                                  
          
                  
            StringBuffer finalQuery = new StringBuffer(200);  
            
            
            finalQuery.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name," );
            finalQuery.append("oti.sch_key, oti.oti_rowver as sch_rowver, oti.sch_status, oti.sch_type, oti.oti_update as sch_update, oti.oti_updateby as sch_updateby, " );
            finalQuery.append("oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.oti_create as sch_create, oti.oti_createby as sch_createby, ");
            finalQuery.append("oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key, " );
            finalQuery.append("oti.oti_create as osi_create, oti.oti_createby as osi_createby, oti.osi_retry_for, oti.oti_rowver as osi_rowver, " );
            finalQuery.append("oti.oti_update as osi_update, oti.oti_updateby as osi_updateby, oti.osi_assigned_to_ugp_key, oti.osi_assign_type," );
            finalQuery.append(" mil.mil_name, obj.obj_name, "); 
            finalQuery.append(" asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, "); 
            finalQuery.append("asgnusr.usr_last_name as ASSIGNEE_LAST_NAME ");  
            finalQuery.append(whereClause);
            
            // Counts the union branches that carry the filter block. It is passed to
            // execPreparedStatement together with the single parameter list.
            queryCount++;
            finalQuery.append(subquery);
            // Selects only users whose manager key is usrKey, so only direct reports' tasks are
            // returned, one level deep.
            finalQuery.append(" select usr_key from usr where usr_manager_key=" +usrKey); 
            

            finalQuery.append(" ) union ");
            

            // The second branch must list the same columns in the same order as the first for the
            // UNION. UNION also drops rows that both branches return.
            finalQuery.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name," );
            finalQuery.append("oti.sch_key, oti.oti_rowver as sch_rowver, oti.sch_status, oti.sch_type, oti.oti_update as sch_update, oti.oti_updateby as sch_updateby, " );
            finalQuery.append("oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.oti_create as sch_create, oti.oti_createby as sch_createby, ");
            finalQuery.append("oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key, " );
            finalQuery.append("oti.oti_create as osi_create, oti.oti_createby as osi_createby, oti.osi_retry_for, oti.oti_rowver as osi_rowver, " );
            finalQuery.append("oti.oti_update as osi_update, oti.oti_updateby as osi_updateby, oti.osi_assigned_to_ugp_key, oti.osi_assign_type," );
            
            finalQuery.append(" mil.mil_name, obj.obj_name, "); 
            
            finalQuery.append(" asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, "); 
            finalQuery.append("asgnusr.usr_last_name as ASSIGNEE_LAST_NAME ");    
            finalQuery.append(whereClauseWithObi);
            
            queryCount++;
            finalQuery.append(subquery);
            finalQuery.append(" select usr_key from usr where usr_manager_key=" +usrKey); 
            

            finalQuery.append(" )");
            

            // parameters is still null when no filter criteria were given.
            tcDataSet reqResult = execPreparedStatement(finalQuery.toString(),parameters, queryCount);
            
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersOriginal"));            
            return new tcMetaDataSet(reqResult.getDataSetData(),getDataBase());
            
        }
        catch (tcDataAccessException tcDAe){
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersOriginal",  "Error occurred while getting requests for usr with key '" + usrKey + "'."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersOriginal", tcDAe.getMessage()), tcDAe);
            
            throw new tcAPIException("Error while executing query to get approval information.");
        }
        catch (tcDataSetException tcDSe){
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersOriginal",  "Error while executing query to get approval information."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersOriginal", tcDSe.getMessage()), tcDSe);
            
            throw new tcAPIException("Error while executing query to get approval information.");
        }               
        
    }

    /**
     * Returns pending approval tasks assigned to direct reports of usrKey in a single query.
     * Requests in closed, cancelled or rejected statuses are excluded. Filter criteria are
     * translated to SQL with bound parameters.
     */
    private tcResultSet getPendingApprovalTasksAssignedToManagedUsersEnhanced(long usrKey, Map filterCriteria) throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersEnhanced"));
        
        // Values are added in the order their placeholders appear in the SQL text. The two
        // manager-key placeholders sit in the FROM-clause subqueries, so they come before the
        // filter values that go into the trailing WHERE criteria.
        Vector vParameters = new Vector();
        Vector queryParams = new Vector();
        
        try {

            String userQuery =
                "select usr_key from usr where usr_key = "
                    + usrKey;

            tcDataSet checkUser = new tcDataSet();
            checkUser.setQuery(getDataBase(), userQuery);

            checkUser.executeQuery();
            if (checkUser.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersEnhanced", "User with key '" + usrKey + "' does not exist."));
                throw new tcUserNotFoundException(
                    "User with key '" + usrKey + "' does not exist.");
            }

        } catch (tcDataSetException tcDSe) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersEnhanced", "Error while validating if user exists in database."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersEnhanced", tcDSe.getMessage()), tcDSe);
            
            throw new tcAPIException("Error while validating if user exists in database.");
        }
        
        String criteria = translateFilterCriteriaToSQLConstructFromOTI(filterCriteria, false,queryParams);
        
        StringBuffer sb = new StringBuffer(200);
        StringBuffer tasksAssignedToManagedUsers = new StringBuffer(512);
        StringBuffer dimAssignedToManagedUsers = new StringBuffer(128);
        
        
            tasksAssignedToManagedUsers.append("select oti.sch_key, oti.pkg_key, oti.req_key, oti.orc_key, oti.mil_key,");
            tasksAssignedToManagedUsers.append("oti.osi_assign_type, oti.osi_assigned_to, oti_create, oti_createby, ");
            tasksAssignedToManagedUsers.append("oti_update, oti_updateby, oti.osi_retry_for, oti.oti_rowver, ");
            tasksAssignedToManagedUsers.append("oti.osi_assigned_to_usr_key, oti.osi_assigned_to_ugp_key, ");
            tasksAssignedToManagedUsers.append("obj_key, pkg_type ,  oti.sch_proj_end, oti.sch_proj_start, "); 
            tasksAssignedToManagedUsers.append(" oti.sch_offlined , oti.sch_action, oti.sch_actual_start,");
            tasksAssignedToManagedUsers.append("oti.sch_actual_end , oti.sch_type , oti.sch_status ");
            tasksAssignedToManagedUsers.append("from oti where ");
            tasksAssignedToManagedUsers.append("oti.osi_assigned_to_usr_key in (");
            tasksAssignedToManagedUsers.append("select usr_key from usr where usr_manager_key=? ) ");
           
            vParameters.add(String.valueOf(usrKey));
            
            dimAssignedToManagedUsers.append("select usr_key, usr_first_name, usr_last_name, usr_login from usr where usr_key in (");
            dimAssignedToManagedUsers.append("select usr_key from usr where usr_manager_key=?)");
            vParameters.add(String.valueOf(usrKey));

             
        
        sb.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,"); 
        sb.append("oti.sch_key, oti.oti_rowver as sch_rowver, oti.sch_status, oti.sch_type, oti.oti_update as sch_update, oti.oti_updateby as sch_updateby, ");
        sb.append("oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.oti_create as sch_create, oti.oti_createby as sch_createby, ");
        sb.append("oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key,");
        sb.append(" oti.oti_create as osi_create, oti.oti_createby as osi_createby, oti.osi_retry_for, oti.oti_rowver as osi_rowver, ");
        sb.append("oti.oti_update as osi_update, oti.oti_updateby as osi_updateby, oti.osi_assigned_to_ugp_key, oti.osi_assign_type,"); 
        sb.append(" mil.mil_name, obj.obj_name, "); 
        sb.append(" asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, "); 
        sb.append("asgnusr.usr_last_name as ASSIGNEE_LAST_NAME ");         
        sb.append(" from req, ost, usr rqr, mil, obj, ");
        // The derived table keeps the alias oti. It limits the tasks to those assigned to direct
        // reports before the joins.
        sb.append("(" + tasksAssignedToManagedUsers+")" +" oti ");
        
        // The outer join keeps each task row even when no assignee user matches; the assignee
        // columns are then null.
        sb.append("left outer join ("+dimAssignedToManagedUsers + ") asgnusr on ");
        sb.append("oti.osi_assigned_to_usr_key=asgnusr.usr_key ");
        sb.append("where oti.pkg_type = 'Approval' and oti.mil_key = mil.mil_key ");
        sb.append("and oti.obj_key = obj.obj_key and oti.req_key = req.req_key ");
        sb.append("and req.ost_key = ost.ost_key and rqr.usr_key = req.req_createby ");
        // Requests in these closing or rejected statuses are left out.
        sb.append("and ost.ost_status != 'Request Cancelled' ");
        sb.append("and ost.ost_status != 'Request Closed' "); 
        sb.append(" and ost.ost_status != 'Not Approved' and ost.ost_status != 'Resource Objects Not Approved' "); 
        
        // Filter values are added only when criteria text was produced, which keeps the parameter
        // list aligned with the placeholders.
        if(criteria.length() > 0){
            sb.append(criteria);
            vParameters.addAll(queryParams);
        }
        
        try{
            tcDataSet ds = new tcDataSet();
            // A single query, so the count passed is 1.
            ds = execPreparedStatement(sb.toString(), vParameters, 1);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersEnhanced"));            
            return new tcMetaDataSet(ds.getDataSetData(),getDataBase());
        }
        catch(tcDataSetException tcDSe){
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersEnhanced", "Error while executing query to get approval information."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersEnhanced", tcDSe.getMessage()), tcDSe);
            
            throw new tcAPIException("Error while executing query to get approval information.");
        }
        catch(tcDataAccessException tcDAe){
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersEnhanced", "Error while executing query to get approval information."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersEnhanced", tcDAe.getMessage()), tcDAe);
            
            throw new tcAPIException("Error while executing query to get approval information.");
        }

    }
    
    /**
     * Counts the distinct requests that have approval tasks assigned to the user directly or to
     * any group the user belongs to. Throws tcUserNotFoundException when no user has this key.
     */
    public long getNumberOfPendingRequestsAssignedToUser(long usrKey) throws tcUserNotFoundException, tcAPIException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getNumberOfPendingRequestsAssignedToUser"));
        
        StringBuffer finalQuery = new StringBuffer(1024);        
        tcDataSet checkUser = new tcDataSet();
        tcDataSet rs = new tcDataSet();

        try{
            String userQuery = "select usr_key from usr where usr_key = " + usrKey;            
            
                  
            checkUser.setQuery(getDataBase(), userQuery);              
            checkUser.executeQuery();
  
            if(checkUser.getRowCount() == 0){
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingRequestsAssignedToUser", "User with key '" + usrKey + "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + usrKey + "' does not exist.");
            }  
            
            String groupList = tcUSR.getMemberOfList(getDataBase(), Long.toString(usrKey));
           
            // Counts distinct requests, so a request with several approval tasks is counted once.
            finalQuery.append("select count(distinct oti.req_key) as count from oti oti  ");
            finalQuery.append(" where  (oti.osi_assigned_to_usr_key="); 
            finalQuery.append(usrKey);
            finalQuery.append(" or oti.osi_assigned_to_ugp_key in (");
            // The group list is spliced in directly as the IN list of group keys.
            finalQuery.append(groupList);
            // Only approval tasks tied to a request are counted.
            finalQuery.append(")) and oti.pkg_type='Approval' and oti.req_key is not null");
            
            rs.setQuery(getDataBase(), finalQuery.toString());             
            rs.executeQuery();
            
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getNumberOfPendingRequestsAssignedToUser"));            
            // An aggregate count query returns exactly one row.
            return rs.getLong("count");
        }
        catch (tcDataSetException tcDSe){
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingRequestsAssignedToUser", "Error occurred while getting the number of pending requests"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingRequestsAssignedToUser", tcDSe.getMessage()), tcDSe);
            throw new tcAPIException("Error occurred while getting the number of pending requests");
        }

    }
    
}
