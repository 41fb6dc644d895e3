package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcRequestOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Map;
import javax.ejb.SessionBean;

/**
 * Session bean that answers request queries by building SQL text and returning the rows as a
 * tcMetaDataSet.
 */
public class tcRequestOperationsBean extends tcBaseUtility implements SessionBean, tcRequestOperationsIntf   {


      static   Logger reqLogger = com.selmedor.util.logging.Logger.getLogger("Xellerate.Requests");
      /**
       * Returns pending approval tasks as a union of tasks reached through the request's order
       * (orc_key) and tasks reached through its request objects (rqo/obi). Each entry in params
       * narrows both branches with an extra " and " condition. Null or empty params apply no extra
       * filter.
       */
      public tcResultSet getPendingApprovalTasksAssigned(Map params)
	  throws tcAPIException, tcAttributeNotFoundException{

	reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssigned"));

	//-------------------------------------------------
	//-----prepare the search criteria string----------

	StringBuffer bufCriteria = new StringBuffer();
	int arrlen = 0;
	int defaultDays = 0;

	String uuid = null;
	if ((params != null) && (params.size() > 0)) {

		//get the column name value map for search criteria
		tcMapping[] mapArr = getColumnNameMap(getMapping(params));

		String Requester="REQUESTER";
		tcDataSet dset = null;

		// empty result set, used only to find out which columns belong to OTI
		String sql = " SELECT * FROM OTI WHERE 1=2 ";
		dset = new tcDataSet();
		dset.setQuery(getDataBase(),sql);
		try{
			dset.executeQuery();
		} catch(tcDataSetException e){
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssigned","Error retrieving columns from oti."));
		}

		//get the attributes criteria

		for (int i=0; i<mapArr.length;i++){
			try{
				// The fixed where clauses end with a condition, so each criterion is joined with "
				// and ".
				bufCriteria.append(" and ");
				String strValue = mapArr[i].name.trim().toUpperCase();

				// Names starting with REQUESTER map to the requester alias rqr. Only the three
				// exact names below append a column.
				if (strValue.startsWith(Requester)){
					if (strValue.equals(Requester)){
						bufCriteria.append("rqr.usr_login");
					}
					else if (strValue.equals("REQUESTER_FIRST_NAME")){
						bufCriteria.append("upper(rqr.usr_first_name)");
					}
					else if (strValue.equals("REQUESTER_LAST_NAME")){
						bufCriteria.append("upper(rqr.usr_last_name)");
					}
				}
				else if(strValue.equals("ASSIGNEE_USER_LOGIN")){
					bufCriteria.append("asgnusr.usr_login");
				}
				else if(strValue.equals("ASSIGNEE_FIRST_NAME")){
					bufCriteria.append("upper(asgnusr.usr_first_name)");
				}
				else if(strValue.equals("ASSIGNEE_LAST_NAME")){
					bufCriteria.append("upper(asgnusr.usr_last_name)");
				}
				else if(strValue.equals("UGP_NAME")){
					bufCriteria.append("upper(asgnugp.ugp_name)");
				}


				else if (strValue.equals("ASSIGNEE")){

					// The value is upper-cased and its single quotes are escaped before it goes
					// inside a SQL literal.
					String strAssignee = StringUtil.escapeSingleQuoteForDBUse(mapArr[i].value.toUpperCase());

					// assignee matches either the assigned user's login or the assigned group's name
					bufCriteria.append("(asgnusr.usr_login");

					// A '*' anywhere turns the test into LIKE with '%'. For example, "JO*" becomes
					// like 'JO%' and "JOHN" becomes ='JOHN'.
					if (strAssignee.indexOf("*") != -1)
					{

						bufCriteria.append(" like '");
						bufCriteria.append(strAssignee.replace('*','%'));
						bufCriteria.append('\'');
					}else{

							bufCriteria.append("='");
							bufCriteria.append(strAssignee);
							bufCriteria.append('\'');
					}


					// One assignee value matches either the assigned user's login or the assigned
					// group's name. The two tests are wrapped in parentheses so the OR stays
					// inside this one criterion.
					bufCriteria.append(" or upper(asgnugp.ugp_name)");

					if (strAssignee.indexOf("*") != -1)
					{

						bufCriteria.append(" like '");
						bufCriteria.append(strAssignee.replace('*','%'));
						bufCriteria.append("')");
					}else{

							bufCriteria.append("='");
							bufCriteria.append(strAssignee);
							bufCriteria.append("')");
					}


					// ASSIGNEE has already written its full condition, so the shared value
					// comparison below is skipped.
					continue;
				}else{
					// Columns that exist on OTI are qualified with the OTI alias and wrapped in
					// upper().
					if(dset.hasColumn(mapArr[i].name)){
					  bufCriteria.append("upper(");
					  bufCriteria.append("OTI");
					  bufCriteria.append('.');
					  bufCriteria.append(mapArr[i].name);
					  bufCriteria.append(")");
					}
					else if(!isColumnName(mapArr[i].name)){
					  throw new tcAPIException("Invalid search attribute: " + mapArr[i].name);
					}
					else if(mapArr[i].name.charAt(3) == '_'){
					  // the three-letter prefix of the column names its table
					  String sAttributeTable =  mapArr[i].name.substring(0,3);
					  bufCriteria.append("upper(");
					  bufCriteria.append(sAttributeTable);
					  bufCriteria.append('.');
					  bufCriteria.append(mapArr[i].name);
					  bufCriteria.append(")");
					}
					else{
					  bufCriteria.append("upper(");
					  bufCriteria.append(mapArr[i].name);
					  bufCriteria.append(")");
					}
				}
				// The value is upper-cased to match the upper() applied to most of the columns
				// above.
				String strValue1 = StringUtil.escapeSingleQuoteForDBUse(mapArr[i].value.toUpperCase());
				if (strValue1.indexOf("*") != -1)
					{
						bufCriteria.append(" like '");
						bufCriteria.append(strValue1.replace('*','%'));
						bufCriteria.append('\'');
					}else{

							bufCriteria.append("='");
							bufCriteria.append(strValue1);
							bufCriteria.append('\'');
					}

			}catch(tcDataSetException e){
				// The error is logged, not rethrown, and the loop goes on with the next attribute.
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssigned","Error getting the attribute list ."));
			}
		}
		// The trailing space keeps the criteria apart from the " union " appended after them.
		bufCriteria.append(' ');

	}

	tcDataSet dataSet = null;

	String proxyQueryPart1="";
	try{

	// A proxy is active when its start is before this moment and its end is after it or null.
	String strProxyStartDate = tcDateFormatter.format(new java.util.Date(), tcDateFormatter.SHORT, tcDateFormatter.LONGDAY, getDataBase());
	// Oracle compares through to_date with an explicit mask. Other databases compare against the
	// formatted string literal.
	if(getDataBase().getDatabaseProductName().equals("Oracle")){
	    proxyQueryPart1 = new StringBuffer().append(" pxd_start_date < to_date('").append(strProxyStartDate).append("', 'MM/DD/YY HH24:MI:SS') and ").
			       append("(pxd_end_date > to_date('").append(strProxyStartDate).append("', 'MM/DD/YY HH24:MI:SS') or pxd_end_date is null) ").toString();
	}
	else{
	  proxyQueryPart1 = new StringBuffer().append(" pxd_start_date < '").append(strProxyStartDate).append("' and ").
			       append("(pxd_end_date > '").append(strProxyStartDate).append("' or pxd_end_date is null) ").toString();
	}
	String sProxyCountQuery = new StringBuffer().append("select count(pxd_orig_usr_key) as count " ).append(" from pxd").append(" where ").append(proxyQueryPart1).toString();
	dataSet = new tcDataSet();
	dataSet.setQuery(getDataBase(), sProxyCountQuery);
	dataSet.executeQuery();
	dataSet.goToRow(0);
	// This count of active proxies only decides whether the proxy branches are added below.
	arrlen = dataSet.getInt("count");
	}
	catch(tcClientDataAccessException ca_exc){
	  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssigned","Error while getting the database product name."));
	  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssigned",ca_exc.getMessage()), ca_exc);
	  throw new tcAPIException("Error while getting the database product name.");
	}
	catch(tcDataAccessException a_exc){
	  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssigned","Error while getting the database product name."));
	  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssigned",a_exc.getMessage()), a_exc);
	  throw new tcAPIException("Error while getting the database product name.");
	}
	catch(tcDataSetException ds_exc){
	  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssigned","Error while getting the proxy information for user."));
	  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssigned",ds_exc.getMessage()), ds_exc);
	  throw new tcAPIException("Error while getting the proxy information for user.");
	}


        // The select list ends with a comma. Each branch completes it with an osi_assign_type
        // column, so all branches keep the same column count for the unions.
        try{
	    StringBuffer selectCols = new StringBuffer(200);
	    selectCols.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, " );
	    selectCols.append("req.req_obj_action, req.req_rowver, rqr.usr_login as requester, ");

	    selectCols.append("rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
	    selectCols.append("oti.sch_key, oti.oti_rowver as sch_rowver, oti.sch_status, oti.sch_type, oti.oti_update as sch_update, " );

	    selectCols.append("oti.oti_updateby as sch_updateby, oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, " );

	    selectCols.append("oti.oti_create as sch_create, oti.oti_createby as sch_createby, oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, " );

	      selectCols.append("oti.osi_assigned_to, oti.osi_assigned_to_usr_key, oti.oti_create as osi_create, " );

	    selectCols.append("oti.oti_createby as osi_createby, oti.osi_retry_for, oti.oti_rowver as osi_rowver, oti.oti_update as osi_update, ");

	    selectCols.append("oti.oti_updateby as osi_updateby, oti.osi_assigned_to_ugp_key, " );

	    selectCols.append("mil.mil_name, obj.obj_name, asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, ");

	    selectCols.append("asgnugp.ugp_name, ");
	    StringBuffer ResourceQueryPart = new StringBuffer();

	    ResourceQueryPart.append(" from req, ost, orc, usr rqr, mil, obj , ");
	    ResourceQueryPart.append("oti oti left outer join usr asgnusr on  ");
		ResourceQueryPart.append("oti.osi_assigned_to_usr_key=asgnusr.usr_key left outer join ");
	    ResourceQueryPart.append(" ugp asgnugp ");
		ResourceQueryPart.append("on oti.osi_assigned_to_ugp_key=asgnugp.ugp_key ");
		ResourceQueryPart.append("where rqr.usr_key=req.req_createby and ");
	    ResourceQueryPart.append("oti.orc_key=orc.orc_key  and ");

	    ResourceQueryPart.append("oti.mil_key = mil.mil_key and oti.obj_key=obj.obj_key and ");
	    ResourceQueryPart.append("oti.pkg_type='Approval' and oti.orc_key=req.orc_key  ");
	    // Requests that are cancelled, closed or not approved are left out of both branches.
	    ResourceQueryPart.append("and ost.ost_key=req.ost_key and ost.ost_status!='Request Cancelled' and ost.ost_status!='Request Closed' ");
		ResourceQueryPart.append(" and ost.ost_status!='Not Approved' and ost.ost_status != 'Resource Objects Not Approved' ");
	    // bufCriteria is empty only when params was null or empty.
	    if((bufCriteria.length()) > 0)
	      ResourceQueryPart.append(bufCriteria.toString());

	    StringBuffer ObjectQueryPart  = new StringBuffer();

	    ObjectQueryPart.append("from req, ost, usr rqr, rqo, obi, mil, obj, ");
	    ObjectQueryPart.append("oti oti left outer join usr asgnusr on ");
		ObjectQueryPart.append("oti.osi_assigned_to_usr_key=asgnusr.usr_key left outer join ");
	    ObjectQueryPart.append("ugp asgnugp ");
		ObjectQueryPart.append("on oti.osi_assigned_to_ugp_key=asgnugp.ugp_key ");
		ObjectQueryPart.append("where rqr.usr_key=req.req_createby and req.req_key=rqo.req_key and ");
	    ObjectQueryPart.append("rqo.obi_key=obi.obi_key and  ");
	    ObjectQueryPart.append(" oti.orc_key=obi.orc_key and  ");
	    ObjectQueryPart.append("oti.mil_key = mil.mil_key and oti.obj_key=obj.obj_key ");
	    ObjectQueryPart.append("and ost.ost_key=req.ost_key and ost.ost_status!='Request Cancelled' and ost.ost_status!='Request Closed' ");
	    ObjectQueryPart.append(" and ost.ost_status!='Not Approved' and ost.ost_status != 'Resource Objects Not Approved' ");
	    if((bufCriteria.length()) > 0)
	      ObjectQueryPart.append(bufCriteria.toString());

	    // This is completed by "in (...)" with the subquery of users currently being proxied.
	    String PendingApprovalsPart2 = " and oti.osi_assigned_to_usr_key ";

	    StringBuffer query = new StringBuffer(2048);
	    query.append(selectCols);
	    query.append("oti.osi_assign_type ");
	    query.append(ResourceQueryPart);
	    // UNION removes rows that appear in both the resource branch and the object branch.
	    query.append(" union ");
	    query.append(selectCols);
	    query.append("oti.osi_assign_type ");
	    query.append(ObjectQueryPart);

	    // with active proxies, also include tasks assigned to the users being proxied
	    if(arrlen > 0){
	      query.append(" union ");
	      query.append(selectCols);
	      query.append("'Proxy' as  osi_assign_type ");
	      query.append(ResourceQueryPart);
	      query.append(PendingApprovalsPart2);
	      query.append("in (");
	      String  sQueryStmnt= new StringBuffer().append(" select pxd_orig_usr_key proxieduser from pxd where ").append(proxyQueryPart1).toString();
	      query.append(sQueryStmnt);

	      query.append(") union ");
	      query.append(selectCols);
	      query.append("'Proxy' as  osi_assign_type ");
	      query.append(ObjectQueryPart);
	      query.append(PendingApprovalsPart2);

	      query.append("in (");
	      sQueryStmnt= new StringBuffer().append(" select pxd_orig_usr_key proxieduser from pxd where ").append(proxyQueryPart1).toString();
	      query.append(sQueryStmnt);

	      query.append(") ");
	    }


	    dataSet = new tcDataSet();
	    dataSet.setQuery(getDataBase(), query.toString());


	    dataSet.executeQuery();

	}catch(tcDataSetException tcde){
	  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssigned","Error while executing query to get approval information."));
	  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssigned",tcde.getMessage()), tcde);
	  throw new tcAPIException("Error while executing query to get approval information.");
	}

	reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssigned"));

	return new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
      }

      /**
       * Oracle databases use the Enhanced query and all others use the Original one. Data access
       * errors from either one are logged and rethrown as tcAPIException.
       */
      public tcResultSet getPendingApprovalTasksAssignedToManagedUsers(long lUserKey, Map params)
	  throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException
	{
          reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsers"));
          tcResultSet rsResultDataSet = null;
            try
             {
                if (getDataBase().getDatabaseProductName().equalsIgnoreCase("Oracle"))
                   {
                    rsResultDataSet = getPendingApprovalTasksAssignedToManagedUsersEnhanced(lUserKey, params);
                   } else rsResultDataSet = getPendingApprovalTasksAssignedToManagedUsersOriginal(lUserKey,params);
            } catch (tcDataAccessException daex){
              reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsers","Error while executing query to get approval information."));
              reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsers",daex.getMessage()), daex);
            throw new tcAPIException("Error while executing query to get approval information.");
            } catch (tcClientDataAccessException cdaex){
              reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsers","Error while executing query to get approval information."));
              reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsers",cdaex.getMessage()), cdaex);
            throw new tcAPIException("Error while executing query to get approval information.");
            }
          reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsers"));
          return rsResultDataSet;
 	}

      /**
       * Accepts only non-empty names made of letters, digits, '_', '$' or '#'. For example,
       * "USR_LOGIN" is accepted, while "USR LOGIN" and "A-B" are rejected.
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

      }
