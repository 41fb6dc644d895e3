package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcRequestOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.schedule.jms.messageproducer.ProcessTaskOfflineMessageProducer;
import com.selmedor.xl.schedule.jms.messagetype.ProcessTaskOfflineMessage;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Map;
import javax.ejb.SessionBean;

public class tcRequestOperationsBean extends tcBaseUtility implements SessionBean, tcRequestOperationsIntf
{
	static Logger	reqLogger = Logger.getLogger("Xellerate.Requests");

	/**
	  * Returns all the approval tasks assigned to the subgroups for provided usr.
	  *
	  * <p>The tcResultSet returned holds request, requester, schedule, task, milestone,
	  * object and assignee columns.
	  * <p>Map criteria can be used to filter the results. The result set can be restricted 
	  * by user login, first name, last name, user key, group key and group name. Each search criteria key and search 
	  * criteria value is passed as an attribute of the Map. The following table illustrates 
	  * allowed search criteria attributes along with the possible values for them.
	  * <br><br>
	  * <table border=1>
	  * <tr bgcolor=#dddddd><th>key</th><th>value</th></tr>
	  * 
	  * <tr><td>REQUESTER</td><td>User Login of requester</td></tr>
	  * <tr><td>REQUESTER_FIRST_NAME</td><td>Requesters FirstName.</td></tr>
	  * <tr><td>REQUESTER_LAST_NAME</td><td>Requesters LastName.</td></tr>
	  * <tr><td>ASSIGNEE</td><td>Assignee User Login of Approval Task/Name of Group</td></tr>
	  * <tr><td>ASSIGNEE_USER_LOGIN</td><td>User Login of the assignee</td></tr>
	  * <tr><td>ASSIGNEE_FIRST_NAME</td><td>First Name of the assignee</td></tr>
	  * <tr><td>ASSIGNEE_LAST_NAME</td><td>Last Name of the assignee</td></tr>
	  * <tr><td>UGP_NAME</td><td>Name of Group the task is assigned to</td><tr> 
	  * </table>
	  * @param userKey
	  *			The key of the user for which tasks needs to be returned
	  * @param criteria
	  *			The criteria specified as a Map could be {}.
	  * @param includeIndirect
	  *			Boolean value indicating whether to include the tasks specified for the groups the user 
	  *			belongs to indirectly i.e. groups of groups otherwise just tasks for direct groups the 
	  *			user belongs to
	  * @return A tcResultSet containing a list of approval tasks for the subgroups.
	  * @throws tcAPIException
	  *	Thrown if a database query fails.
	  * @throws tcUserNotFoundException
	  *	Thrown if the user is not found.
	  */
	public tcResultSet getApprovalTasksAssignedToSubgroups(long userKey, Map criteria, boolean includeIndirect)
		throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException
	{
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToSubgroups"));
		long				dayLimit = -1;
		StringBuffer		criteriaSQL = new StringBuffer();
		tcMapping[]			search;
		ArrayList			usrKeys = null;
		ArrayList			groupKeys = null;
		long				osiKey = 0;
		StringBuffer		approvalQuery;
		tcDataSet			approvalTasks;

		try
		{
			//check whether the user exists
			String query="select usr_key from usr where usr_key = " + userKey;
			tcDataSet checkUserExists=new tcDataSet();
			checkUserExists.setQuery(getDataBase(),query);
			checkUserExists.executeQuery();
			if(checkUserExists.getRowCount()==0)
			{
				reqLogger.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcRequestOperationsBean/getApprovalTasksAssignedToSubgroup",
									"User with key '" + userKey + "' does not exist."));
				throw new tcUserNotFoundException("User with key '" + userKey + "' does not exist.");
			}
			// Get the group keys in which user is a member
			groupKeys = APIUtils.dataSetToArrayList(tcUSR.getIndirectGroupMembership(getDataBase(), userKey + "" , includeIndirect), "ugp_key");

			// Get keys of the users who are members of those groups
			StringBuffer sBuff = new StringBuffer();
			sBuff.append("select distinct (usr.usr_key) from usr usr, usg usg where usr.usr_key = usg.usr_key ");
			sBuff.append(APIUtils.getInClause(groupKeys, "usg.ugp_key"));
			query = sBuff.toString();
			tcDataSet rs = new tcDataSet();
			rs.setQuery(getDataBase(), query);
			rs.executeQuery();
			usrKeys = APIUtils.dataSetToArrayList(rs, "usr_key");

			String show = APIUtils.getPTYProperty(getDataBase(), "XL.WebAdminHome.CounterDisplay.Type", "null");
			if( show != null && show.equals("DayLimit"))
			{
				String limit = APIUtils.getPTYProperty(getDataBase(), "XL.PendingApproval.DayLimit", "null");

				if( !(limit.equalsIgnoreCase("null") || limit.equals("") || limit.equals("0")))
				{
					dayLimit = Long.parseLong(limit);
				}
			}
		}
		catch (tcDataSetException e)
		{
			reqLogger.error(LoggerMessages.getMessage(
								"ErrorMethodDebug",
								"tcRequestOperationsBean/getApprovalTasksAssignedToSubgroups",
								"Error while validating if user exists in database."));
			reqLogger.error(LoggerMessages.getMessage(
								"ErrorMethodDebug",
								"tcRequestOperationsBean/getApprovalTasksAssignedToSubgroups",
								e.getMessage()), e);

			throw new tcAPIException("Error while validating if user exists in database.");
		}
		catch (NumberFormatException e)
		{
			reqLogger.error(LoggerMessages.getMessage(
								"ErrorMethodDebug",
								"tcRequestOperationsBean/getApprovalTasksAssignedToSubgroups",
								"XL.PendingApproval.DayLimit value is non-numeric. Getting all open Tasks and pending approvals."));

			dayLimit = -1;
		}

		if (criteria != null && criteria.size() > 0)
		{
			search = getColumnNameMap(getMapping(criteria));

			onSearch: for (int i = 0; i < search.length; i++)
			{
				criteriaSQL.append( " and " );
				String key = search[i].name.trim().toUpperCase();
				if( key.startsWith("REQUESTER"))
				{
					if( key.equals( "REQUESTER" ))
					{
						criteriaSQL.append("rqr.usr_login");
					}
					else if( key.equals("REQUESTER_FIRST_NAME"))
					{
						criteriaSQL.append("upper(rqr.usr_first_name)");
					}
					else if( key.equals( "REQUESTER_LAST_NAME"))
					{
						criteriaSQL.append("upper(rqr.usr_last_name)");
					}
				}
				else
				{
					if( key.equals( "ASSIGNEE_USER_LOGIN"))
					{
						criteriaSQL.append( "asgnusr.usr_login");
					}
					else if( key.equals( "ASSIGNEE_FIRST_NAME"))
					{
						criteriaSQL.append( "upper(asgnusr.usr_first_name)" );
					}
					else if (key.equals("ASSIGNEE_LAST_NAME"))
					{
						criteriaSQL.append( "upper(asgnusr.usr_last_name)" );
					}
					else if( key.equals( "UGP_NAME" ))
					{
						criteriaSQL.append( "upper(asgnugp.ugp_name)");
					}
					// assignee user login or group name.
					else if( key.equals("ASSIGNEE"))
					{
						// Quotes are doubled so the value stays a single SQL literal.
						String value = search[i].value.toUpperCase().replaceAll("'", "''");
						criteriaSQL.append("(");
						criteriaSQL.append("asgnusr.usr_login");
						if( value.indexOf("*") != -1 )
						{
							criteriaSQL.append(" like '");
							criteriaSQL.append(value.replace('*','%'));
							criteriaSQL.append('\'');
						}
						else
						{
							criteriaSQL.append("='");
							criteriaSQL.append(value);
							criteriaSQL.append('\'');
						}
						criteriaSQL.append(" or upper(asgnugp.ugp_name)");
						if( value.indexOf("*") != -1 )
						{
							criteriaSQL.append(" like '");
							criteriaSQL.append(value.replace('*','%'));
							criteriaSQL.append("')");
						}
						else
						{
							criteriaSQL.append("='");
							criteriaSQL.append(value);
							criteriaSQL.append("')");
						}
						continue onSearch;
					}
					else
					{
						// Check for table.field naming convention where table is
						// a three letter code.
						if( search[i].name.charAt( 3 ) == '_' )
						{
							String qualifier = search[i].name.substring( 0, 3 );
							criteriaSQL.append( "upper(" );
							criteriaSQL.append( qualifier );
							criteriaSQL.append( '.' );
							criteriaSQL.append( search[i].name );
							criteriaSQL.append( ")" );
						}
						else
						{
							criteriaSQL.append( "upper(" );
							criteriaSQL.append( search[i].name );
							criteriaSQL.append( ")" );
						}
					}
				}

				// add field value for search
				// Quotes are doubled so the value stays a single SQL literal.
				String value = search[i].value.toUpperCase().replaceAll("'", "''");
				// '*' in the value means a wildcard match
				if( value.indexOf("*") != -1 )
				{
					criteriaSQL.append(" like '");
					criteriaSQL.append(value.replace('*','%'));
					criteriaSQL.append('\'');
				}
				else
				{
					criteriaSQL.append('=');
					criteriaSQL.append('\'');
					criteriaSQL.append(value);
					criteriaSQL.append('\'');
				}
			}
			criteriaSQL.append(' ');
		}

		try
		{

			// Get the request details of the approval tasks pending
		// for the group specified.
			approvalTasks = new tcDataSet();
			approvalQuery = new StringBuffer(2048);
			StringBuffer	osiQuery;
			osiQuery = new StringBuffer( 512 );
			StringBuffer asgnUsrQuery = new StringBuffer( 128 );
			StringBuffer asgnUgpQuery = new StringBuffer( 128 );

			osiQuery.append( "select " );
			osiQuery.append( "orc_key, ");
			osiQuery.append( "osi_assigned_to_usr_key, ");
			osiQuery.append("mil_key, ");
			osiQuery.append("osi.osi_retry_for, ");
			osiQuery.append("osi_create, ");
			osiQuery.append("osi_createby, ");
			osiQuery.append("osi.osi_assigned_to, ");
			osiQuery.append("osi_update,  ");
			osiQuery.append("osi_updateby, ");
			osiQuery.append("osi.osi_rowver, ");
			osiQuery.append("osi.osi_assign_type, ");
			osiQuery.append("osi.osi_assigned_to_ugp_key, ");
			osiQuery.append("osi.sch_key, ");
			osiQuery.append("osi.req_key, ");
			osiQuery.append("osi.pkg_key ");
			osiQuery.append( "from osi where ");
			osiQuery.append(APIUtils.getInClause(usrKeys, "osi.osi_assigned_to_usr_key", false));

			if( dayLimit != -1 )
			{
				// Get the tasks assigned in the day limit.
				// Gets the clause specific to dbms being used.
				osiQuery.append(APIUtils.getOsiAssignedDayLimitClause(getDataBase(), dayLimit));
			}

			osiQuery.append( " UNION " );

			osiQuery.append( "select " );
			osiQuery.append( "orc_key, ");
			osiQuery.append( "osi_assigned_to_usr_key, ");
			osiQuery.append("mil_key, ");
			osiQuery.append("osi.osi_retry_for, ");
			osiQuery.append("osi_create, ");
			osiQuery.append("osi_createby, ");
			osiQuery.append("osi.osi_assigned_to, ");
			osiQuery.append("osi_update,  ");
			osiQuery.append("osi_updateby, ");
			osiQuery.append("osi.osi_rowver, ");
			osiQuery.append("osi.osi_assign_type, ");
			osiQuery.append("osi.osi_assigned_to_ugp_key, ");
			osiQuery.append("osi.sch_key, ");
			osiQuery.append("osi.req_key, ");
			osiQuery.append("osi.pkg_key ");
			osiQuery.append( "from osi where ");
			osiQuery.append(APIUtils.getInClause(groupKeys, "osi.osi_assigned_to_ugp_key", false));

			if( dayLimit != -1 )
			{
				// Get the tasks assigned in the day limit.
				// Gets the clause specific to dbms being used.
				 osiQuery.append(APIUtils.getOsiAssignedDayLimitClause(getDataBase(), dayLimit));
			}

			asgnUsrQuery.append( "select usr_key, usr_first_name, usr_last_name, usr_login " );
			asgnUsrQuery.append( "from usr where ");
			asgnUsrQuery.append( APIUtils.getInClause( usrKeys, "usr_key",  false ));

			asgnUgpQuery.append( "select ugp_key, ugp_name from ugp where ");
			asgnUgpQuery.append( APIUtils.getInClause( groupKeys, "ugp_key",  false));

			approvalQuery.append( "select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, " );
			approvalQuery.append( "req.req_obj_action, req.req_rowver, " );
			approvalQuery.append( "rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name," );
			approvalQuery.append( "sch.sch_key, sch.sch_rowver, " );
			approvalQuery.append( "sch.sch_status, sch.sch_type, sch.sch_update, sch.sch_updateby, sch.sch_action, " );
			approvalQuery.append( "sch.sch_actual_start, sch.sch_actual_end, sch.sch_create, sch.sch_createby, sch.sch_proj_end, " );
			approvalQuery.append( "sch.sch_proj_start, sch.sch_offlined, osi.osi_assigned_to, osi.osi_assigned_to_usr_key, " );
			approvalQuery.append( "osi.osi_create, osi.osi_createby, ");
			approvalQuery.append( "osi.osi_retry_for, osi.osi_rowver, osi.osi_update, osi.osi_updateby, osi.osi_assigned_to_ugp_key, osi.osi_assign_type, " );
			approvalQuery.append( "mil.mil_name, obj.obj_name, " );
			approvalQuery.append( "asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, " );
			approvalQuery.append( "asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name " );
			approvalQuery.append( " from req, ost, usr rqr, sch, sta, pkg, mil, obj, ");
			approvalQuery.append( "(" + osiQuery + ") osi ");
			// We need to do outer joins so that if assigned to a group there
			// will be a row even though there is no info for osi_assigned_to_usr_key
			approvalQuery.append("left outer join (" +  asgnUsrQuery + ") asgnusr on osi.osi_assigned_to_usr_key=asgnusr.usr_key ");
			approvalQuery.append("left outer join (" + asgnUgpQuery + ") asgnugp on osi.osi_assigned_to_ugp_key=asgnugp.ugp_key ");
			approvalQuery.append( "where osi.sch_key = sch.sch_key " );
			approvalQuery.append( "and sch.sch_status = sta.sta_status " );
			approvalQuery.append( "and sta.sta_bucket = 'Pending' " );
			// Only tasks of approval workflows.
			approvalQuery.append( "and osi.pkg_key = pkg.pkg_key " );
			approvalQuery.append( "and pkg.pkg_type = 'Approval' " );
			approvalQuery.append( "and osi.mil_key = mil.mil_key " );
			approvalQuery.append( "and pkg.obj_key = obj.obj_key " );
			approvalQuery.append( "and osi.req_key = req.req_key " );
			approvalQuery.append( "and req.ost_key = ost.ost_key " );
			approvalQuery.append( "and ost.ost_status != 'Request Cancelled' " );
			approvalQuery.append( "and ost.ost_status != 'Request Closed' " );
			approvalQuery.append( " and ost.ost_status != 'Not Approved' and ost.ost_status != 'Resource Objects Not Approved' ");
			approvalQuery.append( "and rqr.usr_key = req.req_createby " );
			if( criteriaSQL.length() > 0 )
			{
				approvalQuery.append( criteriaSQL.toString() );
			}
			approvalTasks.setQuery(getDataBase(), approvalQuery.toString());
			approvalTasks.executeQuery();
			
			reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToSubgroup"));
			return new tcMetaDataSet(approvalTasks.getDataSetData(), getDataBase());
		}
		catch (tcDataSetException e)
		{
			reqLogger.error(LoggerMessages.getMessage(
								"ErrorMethodDebug",
								"tcRequestOperationsBean/getApprovalTasksAssignedToSubgroup",
								"Error while executing query to get approval information."));
			reqLogger.error(LoggerMessages.getMessage(
								"ErrorMethodDebug",
								"tcRequestOperationsBean/getApprovalTasksAssignedToSubgroup",
								e.getMessage()), e);
			throw new tcAPIException("Error while executing query to get approval information.");
		}


	}
	private boolean offlineApprovals()
	{
            try
            {
                    String query="select pty_value from pty where pty_keyword='XL.OfflineApprovals'";
                    tcDataSet offlineSet = CacheUtil.getSetCachedQuery(getDataBase(), query, query, "SystemProperties");
                    if( offlineSet.getRowCount() == 0)
                    {
                            return false;
                    }

                    if(!offlineSet.getString("pty_value").equalsIgnoreCase("true"))
                    {
                            return false;
                    }
                    else
                    {
                            return true;
                    }
            }
            catch(tcDataSetException ex)
            {
                    reqLogger.error(LoggerMessages.getMessage(
                                            "ErrorMethodDebug",
                                            "tcRequestOperationsBean/offlineApprovals",
                                            ex.getMessage()), ex);
            }
            return false;
	}
	/**@param mesg
	 * -Operation Name as in the tcRequestOperations
	 * @param params
	 * -Params as passed in the tcRequestoperations
	 * @param timeScheduled
	 * -Time the task is scheduled for
	 */
	private void submitTaskMessagetoOfflineQueue(String mesg, Map params,Timestamp timeScheduled)
	{
		try
		{
                    ProcessTaskOfflineMessageProducer msgProducer = new ProcessTaskOfflineMessageProducer();
                    msgProducer.sendMessage(new ProcessTaskOfflineMessage(getDataBase().getUser(),mesg,timeScheduled,params), getDataBase().getUser(),getDataBase());
		} 
		catch(Exception ex)
		{
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/submitTaskMessagetoOfflineQueue",ex.getMessage()), ex);
		}
	}
    
}
