package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcRequestOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcPXD;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Map;
import java.util.Vector;
import javax.ejb.SessionBean;

/**
 * Session bean that answers request queries; every public call logs entry and exit on the
 * "Xellerate.Requests" logger and reports data-access failures as tcAPIException.
 */
public class tcRequestOperationsBean extends tcBaseUtility
	implements SessionBean, tcRequestOperationsIntf {
	
	
	static Logger reqLogger = Logger.getLogger("Xellerate.Requests");
	
	
	/**
	 * Counts open approval tasks assigned to the user, the users the user is currently a proxy of,
	 * or the user's groups. Throws tcUserNotFoundException when the key matches no usr row.
	 */
	public int getNumberOfPendingApprovalTasksAssignedToUser(long userKey) throws tcUserNotFoundException, tcAPIException {
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUser"));
	    int pendingTaskCount = 0;
		
		
		try {
			// The product-name check ignores case. Only an Oracle database takes the derived-table
			// form; any other product uses the inline WHERE form. Both forms bind their parameters
			// in the same order.
			if(this.getDataBase().getDatabaseProductName().equalsIgnoreCase("Oracle")) {
				pendingTaskCount = getNumberOfPendingApprovalTasksAssignedToUserEnhanced(userKey);
			} else {
				pendingTaskCount = getNumberOfPendingApprovalTasksAssignedToUserOriginal(userKey);
			}
		} catch(tcDataAccessException dataEx) {
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUser", "Error while executing query to get pending approval count."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "getNumberOfPendingApprovalTasksAssignedToUser/getNumberOfPendingApprovalTasksAssignedToUser", dataEx.getMessage()), dataEx);
			throw new tcAPIException("Error while executing query to get pending approval count.");
		} catch(tcClientDataAccessException clientDataEx) {
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUser", "Error while executing query to get pending approval count."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUser", clientDataEx.getMessage()), clientDataEx);
			throw new tcAPIException("Error while executing query to get pending approval count.");
		}
		reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUser"));
	    
		return pendingTaskCount;
	}
	  
	
	/**
	 * Builds the ownership filter as a derived table named oti, then joins it to req and ost. The
	 * outer query adds no placeholders, so binding order follows the inner query text.
	 */
	private int getNumberOfPendingApprovalTasksAssignedToUserEnhanced(long userKey) throws tcUserNotFoundException, tcAPIException {
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserEnhanced"));
	    int pendingTaskCount = 0;
	    Vector sqlParams = new Vector();
		String proxyQueryFromClose = null;

	    tcDataSet ds = null;

	    StringBuffer sqlQuery = new StringBuffer();
	    StringBuffer sqlWhereClause = new StringBuffer();
		String sURGPTY;
		
	    
		//Validate if the user exists in the database.	
		String query = "select usr_key from usr where usr_key = "+userKey;
	    // userKey is a long, so concatenating it can only put digits into this SQL.
	    // tcUserNotFoundException is not a tcDataSetException, so it passes this catch and reaches
	    // the caller unchanged.
	    try {	    	
	    	ds = new tcDataSet();
	    	ds.setQuery(getDataBase(), query);
	        ds.executeQuery();
	        
	    	if(ds.getRowCount() == 0) {
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserEnhanced", "User with key '"+userKey+"' does not exist."));				
	    		throw new tcUserNotFoundException("User with key '"+userKey+"' does not exist.");	    		
	    	}
			// Read only after the user is confirmed. A missing property falls back to "FALSE".
			sURGPTY = APIUtils.getPTYProperty(getDataBase(), "XL.ShowTaskAssignedToGroupUserOnly", "FALSE");
			
	    } catch (tcDataSetException e) {
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserEnhanced", "Error while validating if user exists in database."));
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserEnhanced", e.getMessage()), e);
				throw new tcAPIException("Error while validating if user exists in database.");
			}
		
		//Build the query to get the pending Approval tasks count assigned to user and user's groups.
		Long userKeyObj = new Long(userKey);
		sqlParams.add(userKeyObj);
		// This placeholder is bound from sqlParams. Every "?" added later is bound by a separate
		// setLong call after the loop.
		sqlWhereClause.append("? ");
		
		StringBuffer proxiedUserQueryBuffer = new StringBuffer(512);
		proxiedUserQueryBuffer.append("select sch_key, pkg_type, req_key ");
		proxiedUserQueryBuffer.append("from oti ");
		proxiedUserQueryBuffer.append("where (oti.osi_assigned_to_usr_key = "); 
		proxiedUserQueryBuffer.append(sqlWhereClause);
		proxiedUserQueryBuffer.append(" or oti.osi_assigned_to_usr_key in (");
		
			    
		try {
			// A failure here is logged and then ignored, and the count continues. The
			// proxied-users text must leave the IN list open, because the next append begins with
			// the closing ")".
			proxiedUserQueryBuffer.append(tcPXD.getCurrentProxiedUsersQuery("?", getDataBase()));
		} catch(Exception proxyEx) {
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserEnhanced", "Unable to retrieve the users for which "+userKey+" is currently a proxy of. "+"Ignoring the proxy information while computing the pending approval count"));
		}
		
		
		// Only a case-insensitive "true" enables the flag. With the flag set, a group assignment
		// counts only when the task has no user assignee. Without it, every task assigned to any
		// of the user's groups counts.
		boolean urgptyFlag = (sURGPTY.equalsIgnoreCase(String.valueOf(true))) ? true :false;
		
			if(urgptyFlag) {
				proxiedUserQueryBuffer.append(") or (oti.osi_assigned_to_ugp_key in (");
				proxiedUserQueryBuffer.append("select ugp_key from usg where usr_key = ?");
				proxiedUserQueryBuffer.append(") and oti.osi_assigned_to_usr_key is null )) ");
			} else {
				proxiedUserQueryBuffer.append(") or oti.osi_assigned_to_ugp_key in (");
				proxiedUserQueryBuffer.append("select ugp_key from usg where usr_key = ? )) ");
			}
		
		
		sqlQuery.append("select count(oti.sch_key) as count ");
		sqlQuery.append("from req, ost,  ");
		sqlQuery.append("("+ proxiedUserQueryBuffer +") oti ");
		// Only Approval tasks count, and only on requests that are not cancelled, closed, not
		// approved or whose resource objects were not approved.
		sqlQuery.append("where oti.pkg_type='Approval' ");
		sqlQuery.append("and oti.req_key=req.req_key and ost.ost_key=req.ost_key ");
		sqlQuery.append("and (ost.ost_status!='Request Cancelled' and ost.ost_status!='Request Closed' ");
		sqlQuery.append(" and ost.ost_status!='Not Approved' and ost.ost_status != 'Resource Objects Not Approved' ) ");
		
		
	   
		//Execute the query and get the count.
	    try {
	    	// setLong calls must match the "?" marks in text order: first the user key from
	    	// sqlParams, then the proxied-users placeholder, then the usg subquery placeholder.
	    	// Adding a placeholder anywhere means adding a bind at the matching position.
	    	int sqlParamCount = 1;
			PreparedStatementUtil preparedStmtUtil = new PreparedStatementUtil();
			preparedStmtUtil.setStatement(this.getDataBase(), sqlQuery.toString());
			
			Long[] paramsLong = (Long[])sqlParams.toArray(new Long[0]);
			for(int i = 0; i < paramsLong.length; i++) {
				preparedStmtUtil.setLong(sqlParamCount++, paramsLong[i]);
			}
			preparedStmtUtil.setLong(sqlParamCount++, userKey);
			preparedStmtUtil.setLong(sqlParamCount++, userKey);
			preparedStmtUtil.execute();

			ds = preparedStmtUtil.getDataSet();
	    	// count() returns one row, so a user with no matching tasks gets 0, not an error.
	    	pendingTaskCount = ds.getInt("count");
	    } catch (Exception e) {
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserEnhanced", "Error while getting approval task count for user."));
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserEnhanced", e.getMessage()), e);
				throw new tcAPIException("Error while getting approval task count for Group");
			}
		
	    reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserEnhanced"));
		return pendingTaskCount;
	}
	
	
	/**
	 * Same count as the Oracle form, but the ownership condition is ANDed onto the end of the main
	 * WHERE clause instead of sitting in a derived table.
	 */
	private  int getNumberOfPendingApprovalTasksAssignedToUserOriginal(long userKey) throws tcUserNotFoundException, tcAPIException {
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserOriginal"));
		
	    
		int pendingTaskCount = 0;
	    Vector sqlParams = new Vector();
		String proxyQueryFromClose = null;
	    tcDataSet ds = null;
	    StringBuffer sqlQuery = new StringBuffer();
	    StringBuffer sqlWhereClause = new StringBuffer();
		String sURGPTY;
		
	    
		//Validate if the user exists in the database.	
		String query = "select usr_key from usr where usr_key = "+userKey;
	    try {	    	
	    	ds = new tcDataSet();
	    	ds.setQuery(getDataBase(), query);
	        ds.executeQuery();
	        
	    	if(ds.getRowCount() == 0) {
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserOriginal", "User with key '"+userKey+"' does not exist."));				
	    		throw new tcUserNotFoundException("User with key '"+userKey+"' does not exist.");	    		
	    	}
			sURGPTY = APIUtils.getPTYProperty(getDataBase(), "XL.ShowTaskAssignedToGroupUserOnly", "FALSE");
			
	    } catch (tcDataSetException e) {
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserOriginal", "Error while validating if user exists in database."));
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserOriginal", e.getMessage()), e);
				throw new tcAPIException("Error while validating if user exists in database.");
			}
		
		//Build the query to get the pending Approval tasks count assigned to user and user's groups.
		Long userKeyObj = new Long(userKey);
		sqlParams.add(userKeyObj);
		sqlWhereClause.append("? ");

		StringBuffer proxiedUserQueryBuffer = new StringBuffer(512);
		
		proxiedUserQueryBuffer.append("(oti.osi_assigned_to_usr_key  ="); 
		proxiedUserQueryBuffer.append(sqlWhereClause);
		proxiedUserQueryBuffer.append(" or oti.osi_assigned_to_usr_key in (");
			    
		try {
			proxiedUserQueryBuffer.append(tcPXD.getCurrentProxiedUsersQuery("?", getDataBase()));
		} catch(Exception proxyEx) {
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserOriginal", "Unable to retrieve the users for which "+userKey+" is currently a proxy of. "+"Ignoring the proxy information while computing the pending approval count"));
		}

		
		boolean urgptyFlag = (sURGPTY.equalsIgnoreCase(String.valueOf(true))) ? true :false;
		
		if(urgptyFlag) {
			proxiedUserQueryBuffer.append(") or (oti.osi_assigned_to_ugp_key in (");
			proxiedUserQueryBuffer.append("select ugp_key from usg where usr_key = ?");
			proxiedUserQueryBuffer.append(") and oti.osi_assigned_to_usr_key is null )) ");
		} else {
			proxiedUserQueryBuffer.append(") or oti.osi_assigned_to_ugp_key in (");
			proxiedUserQueryBuffer.append("select ugp_key from usg where usr_key = ? )) ");
		}
		
	
		sqlQuery.append("select count(oti.sch_key) as count ");
		sqlQuery.append("from req, ost, oti");
		sqlQuery.append(" where  oti.pkg_type='Approval' ");
		sqlQuery.append("and oti.req_key=req.req_key and ost.ost_key=req.ost_key ");
		sqlQuery.append("and (ost.ost_status!='Request Cancelled' and ost.ost_status!='Request Closed' ");
		sqlQuery.append(" and ost.ost_status!='Not Approved' and ost.ost_status != 'Resource Objects Not Approved' ) ");
		// Must stay last. The status conditions before it contain no placeholders, so the bind
		// order still starts with the user key.
		sqlQuery.append("and "+proxiedUserQueryBuffer+" ");
		
	    
		//Execute the query and get the count.
	    try {
	    	int sqlParamCount = 1;
			PreparedStatementUtil preparedStmtUtil = new PreparedStatementUtil();
			preparedStmtUtil.setStatement(this.getDataBase(), sqlQuery.toString());
			
			Long[] paramsLong = (Long[])sqlParams.toArray(new Long[0]);
			for(int i = 0; i < paramsLong.length; i++) {
				preparedStmtUtil.setLong(sqlParamCount++, paramsLong[i]);
			}
			preparedStmtUtil.setLong(sqlParamCount++, userKey);
			preparedStmtUtil.setLong(sqlParamCount++, userKey);
			preparedStmtUtil.execute();

			ds = preparedStmtUtil.getDataSet();
	    	pendingTaskCount = ds.getInt("count");
	    } catch (Exception e) {
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserOriginal", "Error while getting approval task count for user."));
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserOriginal", e.getMessage()), e);
				throw new tcAPIException("Error while getting approval task count for Group");
			}
		
	    reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserOriginal"));
		return pendingTaskCount;
	}
	
	
	
 
	
	/**
	 * Turns filter entries into " and <column> <op> ?" fragments and appends each bound value to
	 * params in placeholder order. A null or empty map returns "". The caller's query must define
	 * the aliases rqr, asgnusr and, when ugpColumn is true, asgnugp.
	 */
	private String translateFilterCriteriaToSQLConstruct(Map filterValues, boolean ugpColumn, Vector params) throws tcAPIException {
		StringBuffer whereClause = new StringBuffer();
		if (filterValues != null && filterValues.size() > 0) {
			tcMapping defn;
			tcMapping[] filterDefns = getColumnNameMap(getMapping(filterValues));
				String sTemp;
				for (int j = 0; j < filterDefns.length; j++) {
					whereClause.append(" and ");
					
					// Names are matched ignoring case and surrounding blanks. The generic branches
					// below still use the raw name.
					sTemp = filterDefns[j].name.trim().toUpperCase();
					if (sTemp.startsWith("REQUESTER")){						
						if(sTemp.equals("REQUESTER"))
							whereClause.append("rqr.usr_login");
						else if(sTemp.equals("REQUESTER_FIRST_NAME"))
							whereClause.append("upper(rqr.usr_first_name)");
						else if(sTemp.equals("REQUESTER_LAST_NAME"))
							whereClause.append("upper(rqr.usr_last_name)");
						
					} else if (sTemp.equals("ASSIGNEE_USER_LOGIN")){
						whereClause.append("asgnusr.usr_login");				
					}
					else if(sTemp.equals("ASSIGNEE_FIRST_NAME"))
							whereClause.append("upper(asgnusr.usr_first_name)");
					else if(sTemp.equals("ASSIGNEE_LAST_NAME"))
						whereClause.append("upper(asgnusr.usr_last_name)");
					else if (ugpColumn && sTemp.equals("UGP_NAME")){
							whereClause.append("upper(asgnugp.ugp_name)");
					} else if(sTemp.equals("ASSIGNEE")){
							String  assignnee = filterDefns[j].value.toUpperCase();
							whereClause.append("(asgnusr.usr_login");
						if(ugpColumn){
							// With ugpColumn true, the same value is bound twice, once for the
							// login and once for the group name. For example, "jo*" adds "JO%" and
							// "JO%" and yields two "like ?" comparisons.
							if (assignnee.indexOf("*") != -1) {
								whereClause.append(" like ");
								params.add(assignnee.replace('*', '%'));
								whereClause.append("? ");
							} else {
								whereClause.append("=");
								params.add(assignnee);
								whereClause.append("? ");
							}
							
							
							whereClause.append(" or upper(asgnugp.ugp_name)");
							
							if (assignnee.indexOf("*") != -1) {
								whereClause.append(" like ");
								params.add(assignnee.replace('*', '%'));
								whereClause.append("? ");
							} else {
								whereClause.append("=");
								params.add(assignnee);
								whereClause.append("? ");
							}
							
							
						} else {
							if (assignnee.indexOf("*") != -1) {
								whereClause.append(" like ");
								params.add(assignnee.replace('*', '%'));
								whereClause.append("? ");
							} else {
								whereClause.append("=");
								params.add(assignnee);
								whereClause.append("? ");
							}
							
						}
						// The assignee condition is complete; skip the generic value comparison below.
						continue;
					}else if(filterDefns[j].name.charAt(3) == '_'){
						// The first three characters become the table alias. For example,
						// "usr_login" becomes "upper(usr.usr_login)".
						String tblName = filterDefns[j].name.substring(0,3);
						whereClause.append("upper(");
						whereClause.append(tblName);
						whereClause.append('.');
						whereClause.append(filterDefns[j].name);
						whereClause.append(")");
					} else {
						whereClause.append("upper(");
						whereClause.append(filterDefns[j].name);
						whereClause.append(")");
					}
					
					
					// Values are upper-cased to match the upper() applied to the column. A '*'
					// switches the comparison to LIKE with '%'; for example, "SM*TH" binds
					// "SM%TH".
					String value = filterDefns[j].value.toUpperCase();
					if (value.indexOf("*") != -1) {
						whereClause.append(" like ");
						params.add(value.replace('*', '%'));
						whereClause.append("? ");
					} else {
						whereClause.append("=");
						params.add(value);
						whereClause.append("? ");
					}
					
				
				}
			// The trailing space lets the caller append more SQL directly.
			whereClause.append(' ');
		}
		return whereClause.toString();
	}
	
	
	
   
}
