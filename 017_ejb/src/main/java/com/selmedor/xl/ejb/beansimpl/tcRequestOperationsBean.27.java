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
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Map;
import java.util.Vector;
import javax.ejb.SessionBean;

public class tcRequestOperationsBean extends tcBaseUtility
		implements SessionBean, tcRequestOperationsIntf {

	static Logger reqLogger = Logger.getLogger("Xellerate.Requests");

	/**
	 * Retrieves the pending approval tasks assigned to users whose manager is
	 * the user identified by the passed in user key. Optionally search criteria
	 * can be specified.
	 *
	 * @param      userKey the key of the managing user
	 * @param      searchCriteria The object that specifies the search criteria to
	 *             use in getting the approvals.
	 * @return     A tcResultSet containing the results of the search.
	 * @exception  tcAPIException thrown if an error occurs in the API Framework.
	 * @exception  tcUserNotFoundException thrown if a user does not exist for
	 *             the passed in user key.
	 */
	private tcResultSet getApprovalTasksAssignedToManagedUsersOriginal(long userKey, Map searchCriteria) throws Thor.API.Exceptions.tcAPIException,
			tcUserNotFoundException, tcAttributeNotFoundException {
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersOriginal"));
		int x = 0;
		Vector params = null;
		StringBuffer sqlSub = new StringBuffer();
		String propValue = null;
		// -1 means no day limit is applied
		long xlHDLimit = -1L;
		try {
			// First Check if this is a valid User
			String statement = "select usr_key from usr where usr_key = " + userKey;
			tcDataSet obDS = new tcDataSet();
			obDS.setQuery(getDataBase(), statement);
			obDS.executeQuery();

			if (obDS.getRowCount() == 0) {
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersOriginal", "User with key '" + userKey + "' does not exist."));
				throw new tcUserNotFoundException("User with key '" + userKey + "' does not exist.");
			}

			propValue = APIUtils.getPTYProperty(getDataBase(),
					"XL.WebAdminHome.CounterDisplay.Type",
					"null");
			if (propValue != null && propValue
					.equals("DayLimit")) {
				propValue = APIUtils.getPTYProperty(getDataBase(),
						"XL.PendingApproval.DayLimit",
						"null");

				if (!propValue.equalsIgnoreCase("null")
						&& !propValue.equals("") && !propValue.equals("0")) {
					xlHDLimit = Long.parseLong(propValue);
				}
			}
		}  catch (tcDataSetException e) {
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersOriginal", "Error while validating if user exists in database."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersOriginal", e.getMessage()), e);

			throw new tcAPIException("Error while validating if user exists in database.");
		}catch (NumberFormatException nfe) {
			//if the property value is having a non-numeric value in it then we
			//are sending all the open tasks and pending approvals
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersOriginal", "XL.PendingApproval.DayLimit value is non-numeric. Getting all open Tasks and pending approvals."));
			xlHDLimit = -1L;
		}

		if (searchCriteria != null && searchCriteria.size() > 0) {
			params = new Vector();
			tcMapping[] columnMappings = getColumnNameMap(getMapping(searchCriteria));
			tcMapping columnMapping = null;

			for (x = 0; x < columnMappings.length; x++) {
				sqlSub.append(" and ");
				columnMapping = columnMappings[x];
				String key = columnMapping.name.trim().toUpperCase();

				if (key.startsWith("REQUESTER")) {
					if (key.equals("REQUESTER")) {
						sqlSub.append("rqr.usr_login");
					} else if (key.equals("REQUESTER_FIRST_NAME")) {
						sqlSub.append("upper(rqr.usr_first_name)");
					} else if (key.equals("REQUESTER_LAST_NAME")) {
						sqlSub.append("upper(rqr.usr_last_name)");
					}
				} else if (key.equals("ASSIGNEE_USER_LOGIN")) {
					sqlSub.append("asgnusr.usr_login");
				} else if (key.equals("ASSIGNEE_FIRST_NAME")) {
					sqlSub.append("upper(asgnusr.usr_first_name)");
				} else if (key.equals("ASSIGNEE_LAST_NAME")) {
					sqlSub.append("upper(asgnusr.usr_last_name)");
				} else if (key
						.equals("ASSIGNEE")) {
					String valueStr = null;
					valueStr = columnMappings[x].value.toUpperCase();

					sqlSub.append("(asgnusr.usr_login");

					if (valueStr.indexOf("*") != -1) {
						sqlSub.append(" like ?)");
						params.add(valueStr.replace('*', '%'));
						continue;
					}

					sqlSub.append("=?)");
					params.add(valueStr);
					continue;
				} else {
					// columns named like xxx_... are qualified with their table prefix
					if (columnMappings[x].name.charAt(3) == '_') {
						String prefix = columnMappings[x].name.substring(0, 3);
						sqlSub.append("upper(");
						sqlSub.append(prefix);
						sqlSub.append('.');
						sqlSub.append(columnMappings[x].name);
						sqlSub.append(")");
					} else {
						sqlSub.append("upper(");
						sqlSub.append(columnMappings[x].name);
						sqlSub.append(")");
					}
				}

				String valueStr = columnMappings[x].value.toUpperCase();

				if (valueStr.indexOf("*") != -1) {
					sqlSub.append(" like ?");
					params.add(valueStr.replace('*', '%'));
				} else {
					sqlSub.append("=?");
					params.add(valueStr);
				}
			}

			sqlSub.append(' ');
		}

		// run the query to retrieve the pending approvals assigned to the users
		// managed by the usr identified by the usr key.
		try {
			StringBuffer reqSQL = new StringBuffer();
			reqSQL.append(" from req, usr rqr, sch, sta, orc, pkg, tos, mil, obj, ");
			reqSQL.append("osi osi left outer join usr asgnusr on ");
			reqSQL.append("osi.osi_assigned_to_usr_key=asgnusr.usr_key ");
			reqSQL.append("where rqr.usr_key=req.req_createby and ");
			reqSQL.append("sta.sta_status=sch.sch_status and sch.sch_key=osi.sch_key and ");
			reqSQL.append("osi.orc_key=orc.orc_key and orc.pkg_key=pkg.pkg_key and ");
			reqSQL.append("pkg.pkg_key=tos.pkg_key and tos.tos_key=mil.tos_key and  ");
			reqSQL.append("osi.mil_key = mil.mil_key and pkg.obj_key=obj.obj_key and ");
			reqSQL.append("pkg.pkg_type='Approval' and ");
			reqSQL.append("osi.orc_key=req.orc_key and sta.sta_bucket='Pending' ");

			if (xlHDLimit != -1L) {
				reqSQL.append(APIUtils.getOsiAssignedDayLimitClause(getDataBase(), xlHDLimit));
			}

			if (sqlSub.length() > 0) {
				reqSQL.append(sqlSub.toString());
			}

			StringBuffer objSQL = new StringBuffer();
			objSQL.append("from req, usr rqr, sch, sta, rqo, obi, orc, pkg, tos, mil, obj,  ");
			objSQL.append("osi osi left outer join usr asgnusr on ");
			objSQL.append("osi.osi_assigned_to_usr_key=asgnusr.usr_key ");
			objSQL.append("where rqr.usr_key=req.req_createby and req.req_key=rqo.req_key and ");
			objSQL.append("rqo.obi_key=obi.obi_key and sta.sta_status=sch.sch_status and ");
			objSQL.append("sch.sch_key=osi.sch_key and osi.orc_key=obi.orc_key and sta.sta_bucket='Pending' and ");
			objSQL.append("osi.orc_key=orc.orc_key and orc.pkg_key=pkg.pkg_key and ");
			objSQL.append("pkg.pkg_key=tos.pkg_key and tos.tos_key=mil.tos_key and  ");
			objSQL.append("osi.mil_key = mil.mil_key and pkg.obj_key=obj.obj_key ");

			if (xlHDLimit != -1L) {
				objSQL.append(APIUtils.getOsiAssignedDayLimitClause(getDataBase(), xlHDLimit));
			}
			if (sqlSub.length() > 0) {
				objSQL.append(sqlSub.toString());
			}

			String osiClause = " and osi.osi_assigned_to_usr_key in(";
			StringBuffer sb = new StringBuffer(200);
			sb.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
			sb.append("sch.sch_key, sch.sch_rowver, sch.sch_status, sch.sch_type, sch.sch_update, sch.sch_updateby, sch.sch_action, sch.sch_actual_start, sch.sch_actual_end, sch.sch_create, sch.sch_createby, sch.sch_proj_end, sch.sch_proj_start, sch.sch_offlined, osi.osi_assigned_to, osi.osi_assigned_to_usr_key, osi.osi_create, osi.osi_createby, osi.osi_retry_for, osi.osi_rowver, osi.osi_update, osi.osi_updateby, osi.osi_assigned_to_ugp_key, osi.osi_assign_type, mil.mil_name, obj.obj_name, ");
			sb.append(" asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME ");
			sb.append(reqSQL);
			sb.append(osiClause);
			sb.append(" select usr_key from usr where usr_manager_key=");
			sb.append(userKey);
			sb.append(" ) union ");
			sb.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
			sb.append("sch.sch_key, sch.sch_rowver, sch.sch_status, sch.sch_type, sch.sch_update, sch.sch_updateby, sch.sch_action, sch.sch_actual_start, sch.sch_actual_end, sch.sch_create, sch.sch_createby, sch.sch_proj_end, sch.sch_proj_start, sch.sch_offlined, osi.osi_assigned_to, osi.osi_assigned_to_usr_key, osi.osi_create, osi.osi_createby, osi.osi_retry_for, osi.osi_rowver, osi.osi_update, osi.osi_updateby, osi.osi_assigned_to_ugp_key, osi.osi_assign_type, mil.mil_name, obj.obj_name, ");
			sb.append(" asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME ");
			sb.append(objSQL);
			sb.append(osiClause);
			sb.append(" select usr_key from usr where usr_manager_key=");
			sb.append(userKey);
			sb.append(" )");
			tcDataSet dataSetRequests = execPreparedStatement(sb.toString(),
					params, 2);
			reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersOriginal"));
			return new tcMetaDataSet(dataSetRequests.getDataSetData(), this.getDataBase());
		}  catch (tcDataAccessException e) {
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersOriginal", "Error occurred while getting requests for usr with key '" + userKey + "'."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersOriginal", e.getMessage()), e);

			throw new tcAPIException("Error while executing query to get approval information.");
		}  catch (tcDataSetException e) {
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersOriginal", "Error while executing query to get approval information."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersOriginal", e.getMessage()), e);

			throw new tcAPIException("Error while executing query to get approval information.");
		}
	}
	/**
	 * Retrieves the same pending approvals using subqueries on osi and on the
	 * managed users, excluding requests that are cancelled, closed or not approved.
	 */
	private tcResultSet getApprovalTasksAssignedToManagedUsersEnhanced(long userKey, Map searchCriteria) throws tcAPIException,
			tcUserNotFoundException, tcAttributeNotFoundException {
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersEnhanced"));

		// -1 means no day limit is applied
		long xlHDLimit = -1L;
		try {
			// First Check if this is a valid User
			String statement = "select usr_key from usr where usr_key = " + userKey;
			tcDataSet obDS = new tcDataSet();
			obDS.setQuery(getDataBase(), statement);
			obDS.executeQuery();

			if (obDS.getRowCount() == 0) {
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersEnhanced", "User with key '" + userKey + "' does not exist."));
				throw new tcUserNotFoundException("User with key '" + userKey + "' does not exist.");
			}

			String propValue = APIUtils.getPTYProperty(getDataBase(),
					"XL.WebAdminHome.CounterDisplay.Type",
					"null");
			if (propValue != null && propValue
					.equals("DayLimit")) {
				propValue = APIUtils.getPTYProperty(getDataBase(),
						"XL.PendingApproval.DayLimit",
						"null");

				if (!propValue.equalsIgnoreCase("null")
						&& !propValue.equals("") && !propValue.equals("0")) {
					xlHDLimit = Long.parseLong(propValue);
				}
			}
		}  catch (tcDataSetException e) {
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersEnhanced", "Error while validating if user exists in database."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersEnhanced", e.getMessage()), e);

			throw new tcAPIException("Error while validating if user exists in database.");
		}catch (NumberFormatException nfe) {
			//if the property value is having a non-numeric value in it then we
			//are sending all the pending approval
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersEnhanced", "XL.PendingApproval.DayLimit value is non-numeric. Retrieving all pending approvals."));
			xlHDLimit = -1L;
		}

		// Adding statement related parameter values for the criteria
		Vector params = new Vector();

		Vector valueList = new Vector();
		String sqlSub = translateFilterCriteriaToSQLConstruct(searchCriteria, false, valueList);
		StringBuffer sb = new StringBuffer(200);
		StringBuffer sqlOSI = new StringBuffer(512);

		// assignee users managed by the given user
		StringBuffer sqlASN = new StringBuffer(128);
		sqlOSI.append("select osi.sch_key, osi.pkg_key, osi.req_key, osi.orc_key, osi.mil_key,");
		sqlOSI.append("osi.osi_assign_type, osi.osi_assigned_to, osi_create, osi_createby, ");
		sqlOSI.append("osi_update, osi_updateby, osi.osi_retry_for, osi.osi_rowver, ");
		sqlOSI.append("osi_assigned_to_usr_key, osi.osi_assigned_to_ugp_key ");
		sqlOSI.append("from osi where ");
		sqlOSI.append("osi.osi_assigned_to_usr_key in (");
		sqlOSI.append("select usr_key from usr where usr_manager_key=?");
		params.add(String.valueOf(userKey));
		sqlOSI.append(")");

		if (xlHDLimit != -1L) {
			sqlOSI.append(APIUtils.getOsiAssignedDayLimitClause(getDataBase(),
					xlHDLimit));
		}

		sqlASN.append("select usr_key, usr_first_name, usr_last_name, usr_login from usr where usr_key in (");
		sqlASN.append("select usr_key from usr where usr_manager_key=? ");
		sqlASN.append(")");
		params.add(String.valueOf(userKey));

		//Query joined with OST
		sb.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
		sb.append("sch.sch_key, sch.sch_rowver, sch.sch_status, sch.sch_type, sch.sch_update, sch.sch_updateby, sch.sch_action, sch.sch_actual_start, sch.sch_actual_end, sch.sch_create, sch.sch_createby, sch.sch_proj_end, sch.sch_proj_start, sch.sch_offlined, osi.osi_assigned_to, osi.osi_assigned_to_usr_key, osi.osi_create, osi.osi_createby, osi.osi_retry_for, osi.osi_rowver, osi.osi_update, osi.osi_updateby, osi.osi_assigned_to_ugp_key, osi.osi_assign_type, mil.mil_name, obj.obj_name, ");
		sb.append(" asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME ");
		sb.append(" from req, ost, usr rqr, sch, sta, pkg, mil, obj, ");
		sb.append("(").append(sqlOSI).append(") osi ");
		sb.append("left outer join (").append(sqlASN).append(") asgnusr on osi.osi_assigned_to_usr_key=asgnusr.usr_key ");
		sb.append("where osi.sch_key = sch.sch_key ");
		sb.append("and sch.sch_status = sta.sta_status ");
		sb.append("and sta.sta_bucket = 'Pending' ");
		sb.append("and osi.pkg_key = pkg.pkg_key ");
		sb.append("and pkg.pkg_type = 'Approval' ");
		sb.append("and osi.mil_key = mil.mil_key ");
		sb.append("and pkg.obj_key = obj.obj_key ");
		sb.append("and osi.req_key = req.req_key ");
		sb.append("and req.ost_key = ost.ost_key ");
		sb.append("and ost.ost_status != 'Request Cancelled' ");
		sb.append("and ost.ost_status != 'Request Closed' ");
		sb.append(" and ost.ost_status != 'Not Approved' and ost.ost_status != 'Resource Objects Not Approved' " );
		sb.append("and rqr.usr_key = req.req_createby ");

		if (sqlSub.length() > 0) {
			sb.append(sqlSub.toString());
			params.addAll(valueList);
		}

		try {
			tcDataSet dataSetRequests = new tcDataSet();
			dataSetRequests = execPreparedStatement(sb.toString(), params, 1);
			reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersEnhanced"));

			return new tcMetaDataSet(dataSetRequests.getDataSetData(),
					this.getDataBase());
		}  catch (tcDataSetException e) {
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersEnhanced", "Error while executing query to get approval information."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersEnhanced", e.getMessage()), e);

			throw new tcAPIException("Error while executing query to get approval information.");
		}  catch (tcDataAccessException e) {
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersEnhanced", "Error while executing query to get approval information."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersEnhanced", e.getMessage()), e);

			throw new tcAPIException("Error while executing query to get approval information.");
		}
	}
}
