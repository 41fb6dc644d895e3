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
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Map;
import java.util.Vector;
import javax.ejb.SessionBean;

/**
 * Session bean behind tcRequestOperationsIntf; the method shown builds one UNION query over
 * several assignment paths and runs it as a prepared statement.
 */
public class tcRequestOperationsBean extends tcBaseUtility
implements SessionBean, tcRequestOperationsIntf
{
    /**
     * Shared logger for the requests category, used for entry, exit and error messages.
     */
    static Logger reqLogger = Logger.getLogger("Xellerate.Requests");

    // Builds and runs the query for pending approval tasks assigned to a user,
    // including assignments made through groups and proxied users.
    private tcResultSet getPendingApprovalTasksAssignedToUserOriginal(long usrKey, Map criteria)
        throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal"));
        String query  = "";
        int columnCount = 0;
        Vector bindings = null;
        int unionCount = 0;
        String extra = null;
        String taskAssignedToUserOnly;

        // Check that the user with usrKey exists in the database
        try
        {
            // Read the XL.ShowTaskAssignedToGroupUserOnly property, defaulting to FALSE
        	taskAssignedToUserOnly = APIUtils.getPTYProperty(this.getDataBase(), "XL.ShowTaskAssignedToGroupUserOnly", "FALSE");

            // usrKey is a long, so the concatenated SQL holds only digits.
            String usrQuery = "select usr_key from usr where usr_key = " + usrKey;
            tcDataSet usrResultSet = new tcDataSet();
            usrResultSet.setQuery(this.getDataBase(), usrQuery);
            usrResultSet.executeQuery();
            // No row for usrKey means the user does not exist, reported as
            // tcUserNotFoundException; a data-set failure here becomes tcAPIException.
            if (usrResultSet.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal", "User with key '" + usrKey + "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + usrKey + "' does not exist.");
            }
        }
        catch(tcDataSetException tce)
        {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal", "Error while validating if user exists in database."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal", tce.getMessage()), tce);
            // The cause is logged above and only a fixed message goes to the caller.
            throw new tcAPIException("Error while validating if user exists in database.");
        }

        Object userList = null;
        // With no criteria, bindings stays null and query stays empty.
        if (criteria != null && criteria.size() > 0)
        {
            // create collection for binding params
            bindings = new Vector();

            // get criteria fields
            tcMapping mapping = getMapping(criteria);
            tcMapping[] queryFields = getColumnNameMap(mapping);

            userList = null;
	        // 1=2 returns no rows; the query runs only so hasColumn can check the criterion name
	        // against OTI's columns.
	        String perCriteria = " SELECT * FROM OTI WHERE 1=2 "; 
            tcDataSet per = new tcDataSet();
            per.setQuery(getDataBase(), perCriteria);

            try
            {
                per.executeQuery();
            }
            catch(tcDataSetException e)
            {
                // A failure here is only logged; the criteria are still built.
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal", "Error retrieving columns from oti."));
            }

            // add each criteria field to the query as a bound param
            for (int i=0; i<queryFields.length; i++)
            {
                try
                {
                    // Every criterion starts with " and " because it is appended after the fixed
                    // WHERE conditions of each union branch.
                    query += " and ";
                    String nameTrimed = queryFields[i].name.trim().toUpperCase();
                    if(nameTrimed.startsWith("REQUESTER"))
                    {
                        // Requester fields are matched on the requester alias rqr, not on OTI.
                        if (nameTrimed.equals("REQUESTER"))
                            query += "rqr.usr_login";
                        else if (nameTrimed.equals("REQUESTER_FIRST_NAME"))
                            query += "upper(rqr.usr_first_name)";
                        else if (nameTrimed.equals("REQUESTER_LAST_NAME"))
                            query += "upper(rqr.usr_last_name)";
                    }
                    else if(nameTrimed.equals("ASSIGNEE_USER_LOGIN"))
                    {
                        query += "asgnusr.usr_login";
                    }
                    else if(nameTrimed.equals("ASSIGNEE_FIRST_NAME"))
                    {
                        query += "upper(asgnusr.usr_first_name)";
                    }
                    else if(nameTrimed.equals("ASSIGNEE_LAST_NAME"))
                    {
                        query += "upper(asgnusr.usr_last_name)";
                    }
                    else if(nameTrimed.equals("UGP_NAME"))
                    {
                        query += "upper(asgnugp.ugp_name)";
                    }
                    else if(nameTrimed.equals("ASSIGNEE"))
                    {
                        // match the value against both the assigned user login and the assigned group name
                        String sVal = queryFields[i].value.toUpperCase();
                        query += "(asgnusr.usr_login";
                        if (sVal.indexOf("*") != -1)
                        {
                            query =  query + " like ?";
                            // '*' is the caller's wildcard and becomes '%' for like.
                            bindings.add(sVal.replace('*', '%'));
                        }
                        else
                        {
                            query +="=?";
                            bindings.add(sVal);
                        }
                        query +=" or upper(asgnugp.ugp_name)";
                        if (sVal.indexOf("*") != -1)
                        {
                            query =  query + " like ?)";
                            bindings.add(sVal.replace('*', '%'));
                        }
                        else
                        {
                            query +="=?)";
                            bindings.add(sVal);
                        }
                        // Skips the shared value step below, which has already been done for both
                        // placeholders.
                        continue;
                    }
                    else
                    {
                        // A name that is an OTI column is qualified with the OTI alias.
                        if (per.hasColumn(queryFields[i].name))
                        {
                            query += "upper( OTI.";
                            query += queryFields[i].name;
                            query += " )";
                        }
                        else
                        {
                            // Criterion names are written into the SQL text unbound, so a name is
                            // accepted only if it has letters, digits and underscores; values
                            // always go in as bound parameters.
                            if (!isColumnName(queryFields[i].name.trim()))
                            {
                                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal", "Invalid attribute name '" + queryFields[i].name + "'."));
                                throw new tcAttributeNotFoundException("Invalid attribute name '" + queryFields[i].name + "'.");
                            }
                            // a name like "abc_..." is qualified with its three-letter table prefix
                            if (queryFields[i].name.charAt(3) == '_')
                            {
                                String columnPrefix = queryFields[i].name.substring(0, 3);
                                query += "upper(";
                                query += columnPrefix;
                                query += '.';
                                query += queryFields[i].name;
                                query += ")";
                            }
                            else
                            {
                                query += "upper(";
                                query += queryFields[i].name;
                                query += ")";
                            }
                        }
                    }

                    // The value is upper-cased to match the upper() applied to most columns, and
                    // '*' becomes the SQL wildcard, e.g. "jo*" binds "JO%" with like, while "JOHN"
                    // binds with =.
                    String sVal = queryFields[i].value.toUpperCase();
                    if (sVal.indexOf("*") != -1)
                    {
                        query =  query + " like ?";
                        bindings.add(sVal.replace('*', '%'));
                    }
                    else
                    {
                        query +="=?";
                        bindings.add(sVal);
                    }
                }
                catch(tcDataSetException e)
                {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal", "Error getting the atribute list"));
                }
            }
            // Trailing space keeps the next appended SQL from running into the last placeholder.
            query += ' ';
        }

        // Get the requests for the user
        tcDataSet resultSet = null;
        try
        {
			// This FROM/WHERE joins oti to req directly and keeps only pkg_type 'Approval' tasks;
			// the one built below also goes through rqo and obi and does not filter on pkg_type.
			StringBuffer commonNeedAssFromStatement= new StringBuffer();
			commonNeedAssFromStatement.append(" from req, ost, usr rqr, mil, obj, ");
			commonNeedAssFromStatement.append("oti oti left outer join usr asgnusr on ");
			commonNeedAssFromStatement.append("oti.osi_assigned_to_usr_key=asgnusr.usr_key left outer join ");
			commonNeedAssFromStatement.append("ugp asgnugp on oti.osi_assigned_to_ugp_key=asgnugp.ugp_key ");
			commonNeedAssFromStatement.append("where rqr.usr_key=req.req_createby and ");
			commonNeedAssFromStatement.append("oti.mil_key = mil.mil_key and oti.obj_key=obj.obj_key and ");
			commonNeedAssFromStatement.append("oti.pkg_type='Approval' ");
			commonNeedAssFromStatement.append("and ost.ost_key=req.ost_key and ost.ost_status!='Request Cancelled' and ost.ost_status!='Request Closed' ");

			commonNeedAssFromStatement.append(" and ost.ost_status != 'Not Approved' and ost.ost_status != 'Resource Objects Not Approved' and oti.req_key=req.req_key ");
			// query is empty when criteria is null or empty, so the clause then adds no conditions
			// and no bindings.
			if (query.length() > 0)
			{
				commonNeedAssFromStatement.append(query);
			}
            // Tasks tied to the request through rqo and obi to the same orc_key.
            StringBuffer commonFromStatement = new StringBuffer();
			commonFromStatement.append("from req, ost, usr rqr, rqo, obi, mil, obj, ");
			commonFromStatement.append("oti oti left outer join usr asgnusr on ");
			commonFromStatement.append("oti.osi_assigned_to_usr_key=asgnusr.usr_key left outer join ");
			commonFromStatement.append("ugp asgnugp on oti.osi_assigned_to_ugp_key=asgnugp.ugp_key ");
			commonFromStatement.append("where rqr.usr_key=req.req_createby and req.req_key=rqo.req_key and ");
			commonFromStatement.append("rqo.obi_key=obi.obi_key and oti.orc_key=obi.orc_key  and ");
			commonFromStatement.append("oti.mil_key = mil.mil_key and oti.obj_key=obj.obj_key ");
			commonFromStatement.append("and ost.ost_key=req.ost_key and ost.ost_status!='Request Cancelled' and ost.ost_status!='Request Closed' ");
			commonFromStatement.append(" and ost.ost_status != 'Not Approved' and ost.ost_status != 'Resource Objects Not Approved' and oti.req_key=req.req_key ");
			if (query.length() > 0)
			{
				commonFromStatement.append(query);
			}
			// prepare select column statements
			String assignUsrTemplate = " and oti.osi_assigned_to_usr_key ";
			// Both templates begin with " and " and end with a space, so the comparison text can
			// follow directly.
			String assignUgpTemplate = " and oti.osi_assigned_to_ugp_key ";
            StringBuffer fromStatement = new StringBuffer(2048);
            fromStatement.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
            // All union branches must list the same columns in the same order, since UNION matches
            // columns by position; change this list in every branch together.
            fromStatement.append("oti.sch_key, oti.oti_rowver, oti.sch_status, oti.sch_type, oti.oti_update, oti.oti_updateby, oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.oti_create, oti.oti_createby, oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key, oti.oti_create, oti.oti_createby, oti.osi_retry_for, oti.oti_rowver, oti.oti_update, oti.oti_updateby, oti.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, ");
			fromStatement.append("oti.osi_assign_type ");

            // approval tasks assigned directly to the user
            fromStatement.append(commonNeedAssFromStatement);
            unionCount++;
            fromStatement.append(assignUsrTemplate);
            fromStatement.append("=");
            fromStatement.append(usrKey);
            // UNION drops duplicate rows, so a task matched by more than one branch appears once.
            fromStatement.append(" union ");

            //requests with task assigned to user
            fromStatement.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
            fromStatement.append("oti.sch_key, oti.oti_rowver, oti.sch_status, oti.sch_type, oti.oti_update, oti.oti_updateby, oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.oti_create, oti.oti_createby, oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key, oti.oti_create, oti.oti_createby, oti.osi_retry_for, oti.oti_rowver, oti.oti_update, oti.oti_updateby, oti.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, ");
            fromStatement.append("oti.osi_assign_type ");
            fromStatement.append(commonFromStatement);
            unionCount++;
            fromStatement.append(assignUsrTemplate);
            fromStatement.append("=");
            fromStatement.append(usrKey);


			// modify the from statement if the property says that
			if(taskAssignedToUserOnly.equalsIgnoreCase("true"))
			{
				// tasks assigned to one of the user's groups and not to any user
				fromStatement.append(" union ");
                fromStatement.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
                fromStatement.append("oti.sch_key, oti.oti_rowver, oti.sch_status, oti.sch_type, oti.oti_update, oti.oti_updateby, oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.oti_create, oti.oti_createby, oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key, oti.oti_create, oti.oti_createby, oti.osi_retry_for, oti.oti_rowver, oti.oti_update, oti.oti_updateby, oti.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, ");
                fromStatement.append("oti.osi_assign_type ");
                fromStatement.append(commonNeedAssFromStatement);
                unionCount++;
                fromStatement.append(assignUgpTemplate);
				// Group tasks: the task's group is one of the user's groups in usg, and no user is
				// assigned.
				fromStatement.append(" in ( select ugp_key from usg where usr_key=" + usrKey);
				fromStatement.append(" ) and oti.osi_assigned_to_usr_key is null ");

                //requests with task assigned to user groups to user
				fromStatement.append(" union ");
                fromStatement.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
                fromStatement.append("oti.sch_key, oti.oti_rowver, oti.sch_status, oti.sch_type, oti.oti_update, oti.oti_updateby, oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.oti_create, oti.oti_createby, oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key, oti.oti_create, oti.oti_createby, oti.osi_retry_for, oti.oti_rowver, oti.oti_update, oti.oti_updateby, oti.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, ");
                fromStatement.append("oti.osi_assign_type ");
                fromStatement.append(commonFromStatement);
                unionCount++;
                fromStatement.append(assignUgpTemplate);
				fromStatement.append(" in (select ugp_key from usg where usr_key=" + usrKey);
				fromStatement.append(" ) and oti.osi_assigned_to_usr_key is null ");
			}
			else
			{
				//union without the where clause for null usr_assigned_to_key
                fromStatement.append(" union ");
                fromStatement.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
                fromStatement.append("oti.sch_key, oti.oti_rowver, oti.sch_status, oti.sch_type, oti.oti_update, oti.oti_updateby, oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.oti_create, oti.oti_createby, oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key, oti.oti_create, oti.oti_createby, oti.osi_retry_for, oti.oti_rowver, oti.oti_update, oti.oti_updateby, oti.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, ");
                fromStatement.append("oti.osi_assign_type ");
                fromStatement.append(commonNeedAssFromStatement);
                unionCount++;
                fromStatement.append(assignUgpTemplate);
				// Without the property, group tasks are matched whether or not a user is also
				// assigned.
				fromStatement.append(" in (select ugp_key from usg where usr_key=" + usrKey);
				fromStatement.append(" ) ");

				fromStatement.append(" union ");
                fromStatement.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
                fromStatement.append("oti.sch_key, oti.oti_rowver, oti.sch_status, oti.sch_type, oti.oti_update, oti.oti_updateby, oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.oti_create, oti.oti_createby, oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key, oti.oti_create, oti.oti_createby, oti.osi_retry_for, oti.oti_rowver, oti.oti_update, oti.oti_updateby, oti.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, ");
                fromStatement.append("oti.osi_assign_type ");
                fromStatement.append(commonFromStatement);
                unionCount++;
                fromStatement.append(assignUgpTemplate);
				fromStatement.append("in ( select ugp_key from usg where usr_key=" + usrKey);
				fromStatement.append(" ) ");
			}

			// tasks assigned to users for whom this user is currently a proxy
			if(tcPXD.getCurrentProxiedUsersCount(usrKey, this.getDataBase()) > 0)
			{
				fromStatement.append(" union ");
			    fromStatement.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
				fromStatement.append("oti.sch_key, oti.oti_rowver, oti.sch_status, oti.sch_type, oti.oti_update, oti.oti_updateby, oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.oti_create, oti.oti_createby, oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key, oti.oti_create, oti.oti_createby, oti.osi_retry_for, oti.oti_rowver, oti.oti_update, oti.oti_updateby, oti.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, ");
			    // Proxy branches return the literal 'Proxy' in place of oti.osi_assign_type, so
			    // callers can tell tasks reached through a proxy from the user's own.
			    fromStatement.append("'Proxy' as  osi_assign_type ");
		        fromStatement.append(commonNeedAssFromStatement);
			    unionCount++;
			    fromStatement.append(assignUsrTemplate);
			    fromStatement.append("in (");
			    fromStatement.append(tcPXD.getCurrentProxiedUsersQuery(String.valueOf(usrKey), this.getDataBase()));
			    fromStatement.append(") union ");
			    fromStatement.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
			    fromStatement.append("oti.sch_key, oti.oti_rowver, oti.sch_status, oti.sch_type, oti.oti_update, oti.oti_updateby, oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.oti_create, oti.oti_createby, oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key, oti.oti_create, oti.oti_createby, oti.osi_retry_for, oti.oti_rowver, oti.oti_update, oti.oti_updateby, oti.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, ");
			    fromStatement.append("'Proxy' as  osi_assign_type ");
			    fromStatement.append(commonFromStatement);
			    unionCount++;
			    fromStatement.append(assignUsrTemplate);
			    fromStatement.append("in (");
			    fromStatement.append(tcPXD.getCurrentProxiedUsersQuery(String.valueOf(usrKey), this.getDataBase()));
			    fromStatement.append(") ");
			}
			String selectStatement = fromStatement.toString();
			// Every union branch appends the same criteria clause, so its placeholders occur once
			// per branch while bindings holds the values for one branch only; unionCount passes
			// the number of branches, which must match the number of selects appended above.
			resultSet = this.execPreparedStatement(selectStatement, bindings, unionCount);
			reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal"));
			// The result is wrapped together with the database handle before returning.
			return new tcMetaDataSet(resultSet.getDataSetData(),this.getDataBase());
        }
        catch(tcDataAccessException tcd)
        {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal", "Error occurred while getting requests for usr with key '" + usrKey + "'."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal", tcd.getMessage()), tcd);
            throw new tcAPIException("Error while executing query to get approval information.");
        }
        catch(tcDataSetException tce)
        {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal", "Error while executing query to get approval information."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal", tce.getMessage()), tce);
            throw new tcAPIException("Error while executing query to get approval information.");
        }
        catch(Exception ce)
        {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal", "Error while executing query to get approval information."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal", ce.getMessage()), ce);
            throw new tcAPIException("Error while executing query to get approval information.");
        }
    }

    // A column name consists only of letters, digits and underscores.
    private static boolean isColumnName(String name)
    {
        // Null or empty is rejected; Character.isLetterOrDigit also accepts non-ASCII letters and
        // digits.
        if (name == null || name.length() == 0)
            return false;
        for (int i = 0; i < name.length(); i++)
        {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_')
                return false;
        }
        return true;
    }



}
