package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcRequestOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.CallableStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcREQ;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Date;
import javax.ejb.SessionBean;

/*
 **
 ** DESCRIPTION:
 **	This class contains the methods that interact with requests, such as
 **	searching for requests and counting requests.
 */
public class tcRequestOperationsBean extends tcBaseUtility implements SessionBean, tcRequestOperationsIntf
{
		static Logger reqLogger = Logger.getLogger("Xellerate.Requests");

	/*
	 ** getNumberOfRequestsForTargetUser(long userKey)
	 **
	 ** DESCRIPTION:
	 **		This method gets the number of requests for the target user
	 **		and the number of requests raised for user
	 **
	 ** PARAMETERS:
	 **		long	userKey		The user key for the select command
	 **
	 ** EXCEPTIONS:
	 **		tcAPIException
	 **		tcUserNotFoundException
	 */
	 public int getNumberOfRequestsForTargetUser(long userKey) throws tcAPIException, tcUserNotFoundException
	 {
		 reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsForTargetUser"));
		 int number = 0;
		 StringBuffer selectString = new StringBuffer();
		 tcDataSet requestFileVector = new tcDataSet();
		 // -1 means no date limit; any other value is a number of days back from now.
		 long dayLimit = -1;
	 try
	 {
		 	 String counterType = APIUtils.getPTYProperty(getDataBase(),"XL.WebAdminHome.CounterDisplay.Type","null");
			 // The day limit applies only when the counter display type is "DayLimit"; otherwise
			 // both counts cover all dates.
			 if((counterType != null) && counterType.equals("DayLimit"))
			 {
				 String dLimit = APIUtils.getPTYProperty(getDataBase(),"XL.RequestRaisedForYou.DayLimit","null");
				 // The string "null" (the lookup default), an empty value and "0" all mean no
				 // limit.
				 if(dLimit.equalsIgnoreCase("null") || dLimit.equals("") || dLimit.equals("0")){
					 dayLimit = -1;
				 }else{
					 dayLimit = Long.parseLong(dLimit);
				 }
		 	 }
		 String getUSRKey = "select usr_key from usr where usr_key = " +userKey;
		 requestFileVector.setQuery(getDataBase(),getUSRKey);
		 requestFileVector.executeQuery();
		 // The user must exist, so an unknown key raises tcUserNotFoundException instead of
		 // returning 0.
		 if( requestFileVector.getRowCount() == 0)
		 {
			 reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsForTargetUser",
					"User with key '"+userKey+"' does not exist."));
			throw new tcUserNotFoundException("User with key '"+userKey+"' does not exist.");
		 }
		 //Retrieve counter value of 'Request Raised For You'
		  selectString.append("select count(rqu.req_key) as counter ");
  		  selectString.append("from rqu rqu where rqu.usr_key=");
  		  selectString.append(userKey);
          if( dayLimit != -1)
		  {
			  if(getDataBase().getDatabaseProductName().equalsIgnoreCase("Oracle"))
			  {
			  	  // For dayLimit 30 this keeps rows created after sysdate - 30, i.e. within the
			  	  // last 30 days.
			  	  selectString.append(" and rqu.rqu_create > TO_DATE(sysdate -" );
				  selectString.append(dayLimit);
				  selectString.append(")");
			  }
			  else
			  {
				  // Non-Oracle form of the same bound: 30 gives DATEADD(Dd, -30, GETDATE()).
				  selectString.append(" and rqu.rqu_create > DATEADD(Dd, -" ); //negative dayLimit added.
				  selectString.append(dayLimit);
				  selectString.append(", GETDATE())");
			  }
		  }
		      requestFileVector.setQuery(getDataBase(), selectString.toString());
		      requestFileVector.executeQuery();
		      // The result is the rqu count plus the rqd count, so a request found in both tables
		      // counts once per table.
		      number = requestFileVector.getInt("counter");

		//Retrieve counter value of 'Request Raised For'
		      selectString.delete(0,selectString.length());
		      // rqd_attr_value is compared as a quoted text literal holding the user key.
		      selectString.append("select count(rqd.req_key) as counter from rqd rqd where rqd_attr_name='Users.Key' and rqd_attr_value='");
		      selectString.append(userKey);
			  selectString.append('\'');
		      if( dayLimit != -1)
		      {
		    	  if(getDataBase().getDatabaseProductName().equalsIgnoreCase("Oracle"))
		    	  {
		    		  selectString.append(" and rqd.rqd_create > TO_DATE(sysdate -" );
			          selectString.append(dayLimit);
			          selectString.append(")");
		    	  }
		    	  else
		    	  {
		              selectString.append(" and rqd.rqd_create > DATEADD(Dd, -" ); //negative dayLimit added.
			          selectString.append(dayLimit);
			          selectString.append(", GETDATE())");
		          }
		      }
			  requestFileVector.setQuery(getDataBase(), selectString.toString());
			  requestFileVector.executeQuery();
			  number += requestFileVector.getInt("counter");
			  reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsForTargetUser"));
			  return number;
	}
	catch (tcDataAccessException dae)
	{
		reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsForTargetUser",
				"Error occurred while getting requests for usr with key '"+userKey+"'."));
		reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsForTargetUser", dae.getMessage()), dae);
		throw new tcAPIException("Error occurred while getting requests for usr with key '"+userKey+"'.");
	}
	catch (tcClientDataAccessException cdae)
	{
		reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsForTargetUser",
				"Error occurred while getting requests for usr with key '"+userKey+"'."));
		reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsForTargetUser", cdae.getMessage()), cdae);
		throw new tcAPIException("Error occurred while getting requests for usr with key '"+userKey+"'.");
	}
	catch (tcDataSetException dse)
	{
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsForTargetUser",
					"Error occurred while getting requests for usr with key '"+userKey+"'."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsForTargetUser", dse.getMessage()), dse);
			throw new tcAPIException("Error occurred while getting requests for usr with key '"+userKey+"'.");
	}
	}//end method
	/*
	 ** getRequestsForOrganizationTarget(long orgKey, String[] requestStatuses)
	 **
	 ** DESCRIPTIONS:
	 **	returns the requests having one of the given request statuses whose
	 **  targets belong to the passed in organization key
	 **
	 ** EXCEPTIONS:
	 **	tcAPIException
	 **	tcOrganizationNotFoundException
	 */
	public tcResultSet getRequestsForOrganizationTarget(long orgKey, String[] requestStatuses)
			throws tcAPIException, tcOrganizationNotFoundException
	{
		return new tcMetaDataSet(getRequestsForOrganizationTargetData(orgKey, requestStatuses), getDataBase());
	}//end of method

	private tcDataSetData getRequestsForOrganizationTargetData(long orgKey, String[] requestStatuses)
			throws tcAPIException, tcOrganizationNotFoundException
	{
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getRequestsForOrganizationTargetData"));

		int j = 0, count = 0;
		StringBuffer sqlBuff = new StringBuffer(1024);
		String listofreqStatus = "";
		String listAllReqStatus = "";
		tcDataSet organizationVector = new tcDataSet();
		try
		{
			String s1 = "select act_key from act where act_key=" + orgKey;
			organizationVector.setQuery(getDataBase(), s1);
			organizationVector.executeQuery();
			// The organization must exist, so an unknown key raises
			// tcOrganizationNotFoundException instead of returning an empty set.
			if ( organizationVector.getRowCount() == 0)
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestsForOrganizationTargetData",
								"Organization with key '"+orgKey+"' does not exist"));
				throw new tcOrganizationNotFoundException("Organization with key '"+orgKey+"' does not exist");
			}
			// The view-control query is built for the logon user, so only requests that user may
			// see are returned.
			String userName = getDataBase().getUser();// with respect to view control
			String rec = tcREQ.getViewControlQuery(getDataBase(), userName);
			
			// These extra req columns are appended directly after requestadmin_last_name with no
			// separator added here.
			String selectCols = organizationVector.getColumnNames(getDataBase(), "req");
			//converting the status array into a string
			if (requestStatuses.length > 0)
			{
				// Blank statuses are skipped and count holds only the non-blank ones; e.g.
				// {"Open", " ", "Closed"} gives 'Open','Closed' and count 2.
				for (j = 0; j < requestStatuses.length; j++)
				{
					if (requestStatuses[j].trim().equals(""))
						continue;

					// quotes are doubled so a status cannot end the SQL literal
					listofreqStatus = listofreqStatus + "'" + requestStatuses[j].replace("'", "''") + "',";
					count++;
				}
				// The trailing comma is cut off; with no non-blank status the list is '' but is
				// not used.
				if(listofreqStatus.trim().equals(""))
					listAllReqStatus = "''";
				else
					listAllReqStatus = listofreqStatus.substring(0, listofreqStatus.length() - 1);
			} 
			else 
			{
				listAllReqStatus = "''";
			}
			
                        sqlBuff.append("select req.req_number,req.req_createby,req.req_create,");
			sqlBuff.append("req.req_key, req.req_type,req.req_target_type,req.req_obj_action,");
			sqlBuff.append("req.req_priority,req.req_note,req.req_rowver, req.ost_key,orc_key,");
			sqlBuff.append("ost_status,rqr.usr_login as requester, rqr.usr_first_name as ");
			sqlBuff.append("requester_first_name, rqr.usr_last_name as requester_last_name, ");
 			sqlBuff.append("req.req_update, req.req_updateby, reqadm.usr_key as ");
                        sqlBuff.append("requestadmin_key, reqadm.usr_login as requestadmin, ");
                        sqlBuff.append("reqadm.usr_first_name as requestadmin_first_name, ");
                        sqlBuff.append("reqadm.usr_last_name as requestadmin_last_name");
                        sqlBuff.append(selectCols);
                        sqlBuff.append(" from req req ");
                        sqlBuff.append("join usr reqadm on req.usr_key=reqadm.usr_key, ");
                        sqlBuff.append("usr rqr, rqa rqa, ost ost ");
                        sqlBuff.append("where rqr.usr_key=req.req_createby AND req.ost_key=ost.ost_key and ");
                        sqlBuff.append("req.req_key=rqa.req_key and req.req_key in (");
                        // Limits req_key to the keys returned by the view-control query.
                        sqlBuff.append(rec);
                        sqlBuff.append(") and rqa.act_key=");
                        sqlBuff.append(orgKey);
                        // With count 0 no status filter is added, so requests of every status are
                        // returned.
                        if (count > 0) {
                            sqlBuff.append(" and ost.ost_status in (");
                            sqlBuff.append(listAllReqStatus);
                            sqlBuff.append(")");
                        }
			organizationVector.setQuery(getDataBase(), sqlBuff.toString());
			organizationVector.executeQuery();
		}
		catch(tcDataSetException dse)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestsForOrganizationTargetData",
							"Error occurred while getting requests with for organization with key '"+orgKey+"'."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestsForOrganizationTargetData", dse.getMessage()), dse);
			throw new tcAPIException("Error occurred while getting requests with for organization with key '"+orgKey+"'.");
		}
		catch(tcDataAccessException dae)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestsForOrganizationTargetData",
							"Error occurred while getting requests with for organization with key '"+orgKey+"'."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestsForOrganizationTargetData", dae.getMessage()), dae);
			throw new tcAPIException("Error occurred while getting requests with for organization with key '"+orgKey+"'.");
		}
		catch (tcClientDataAccessException cdae)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestsForOrganizationTargetData",
							"Error occurred while getting requests with for organization with key '"+orgKey+"'."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestsForOrganizationTargetData", cdae.getMessage()), cdae);
			throw new tcAPIException("Error occurred while getting requests with for organization with key '"+orgKey+"'.");
		}

        return(organizationVector.getDataSetData());
	}//end of method

		/**
	 ** getRequestsAssignedForApproval()
	 **
	 ** DESCRIPTION : Returns one page of the requests assigned to the user for
	 **               approval through the procedure XL_SP_GetReqAssignedForApp;
	 **               the total row count is cached per query and logon user.
	 **/
	public tcResultSet getRequestsAssignedForApproval(long userKey, String[] requestStatuses,
	boolean isActordCustomer, Date endDate, int startRow, int pageSize, String[] requestAttrList, boolean isTotalRowsCountRequired)
	throws tcAPIException, tcUserNotFoundException
	{
		CallableStatementUtil csu = new CallableStatementUtil();
		Integer totalRows;
		int	num = 0;
		String statusList = "";
		String statusString = null;
		String logText = null;
		String logText2 = null;
		int j = 0;
		try
		{
			logText = "API:getRequestsAssignedForApproval:userKey=" + userKey + ":status="
					+ getCommaDelimitedString(requestStatuses) + ":userPending="
					+ isActordCustomer + ":endDate=" + endDate;

			logText2 = logText + ":LogonUserKey="
				+ getDataBase().getUser();

			String[] requestAttrListTemp = getColumnNameMap(requestAttrList);
			StringBuffer columns = new StringBuffer(50);
			// Mapped attribute names are joined with commas and no leading or trailing comma; an
			// empty list gives an empty string.
			for(int i=0;i<requestAttrListTemp.length;i++)
			{
				if(i != 0)
					columns.append(',');
				columns.append(fullyQualifyField(requestAttrListTemp[i]));
			}

			// Same conversion as for organization targets, e.g. {"Open", "", "It's"} becomes
			// 'Open','It''s'; with no non-blank status the procedure receives ''.
			if (requestStatuses.length > 0)
			{
				for (j = 0; j < requestStatuses.length; j++)
				{
					if (requestStatuses[j].trim().equals(""))
						continue;

					statusList = statusList + "'" + requestStatuses[j].replace("'", "''") + "',";
					num++;
				}
				if(statusList.trim().equals(""))
					statusString = "''";
				else
					statusString = statusList.substring(0, statusList.length() - 1);
			} 
			else 
			{
				statusString = "''";
			}

			csu.setStatement(getDataBase(), "{ call XL_SP_GetReqAssignedForApp( ?,?,?,?,?,?,?,?,?,?,?,? ) }");
			//Inttotalrows=
			csu.setOutputInt(5);
			//Strselect=
			csu.setOutputCursor(6);
			//Outerror=
			csu.setOutputInt(9);
			//palogonUser
			csu.setLong(1, userKey);
			//palistOfStatus
			csu.setString(2,statusString);

			// A null endDate is passed to the procedure as SQL NULL.
			if(endDate != null)
			csu.setDate(3,new java.sql.Date(endDate.getTime()));
			else
			csu.setDate(3,null);

			if(isActordCustomer)
			csu.setInt(4,1);
			else
			csu.setInt(4,0);

			//Pa_first_row
			csu.setLong(7, startRow);
			//Pa_ending_row
			csu.setLong(8, pageSize);
			//apply required column names if passed
			csu.setString(10, columns.toString());
			//whether the total row count is required
			if(isTotalRowsCountRequired)
				csu.setInt(11, 1);
			else
				csu.setInt(11, 0);

			//the count of the requests is cached per query
			// and logon user key
			Integer totRows = null;
			boolean count = false;
			totRows = (Integer) CacheUtil.getCachedObject
			(logText2, "StoredProcAPI");
			if (totRows == null)
			{
				count = true;
			}
			//whether the count is not cached yet
			if (count == true)
				csu.setInt(12, 1);
			else
				csu.setInt(12, 0);

			csu.execute();

			// Output parameter 9 equal to -1 is reported as an invalid user key; any other value
			// is taken as success.
			if (csu.getInt(9) == -1)
			{
				throw new tcAPIException("Invalid user key");
			}
			else
			{
				//cache the count if it is the first time
				if (count == true)
				{
					// Only a freshly computed total is written to the cache; a cached total is
					// reused unchanged.
					totalRows = csu.getInt(5);

					CacheUtil.putObjectIntoCache(logText2, new Integer(totalRows),"StoredProcAPI");
				}
				else
				{
					totalRows = totRows.intValue();
				}
			}
		}
		catch(tcDataAccessException dae)
		{
			throw new tcAPIException("Error executing procedure XL_SP_GetReqAssignedForApp");
		}
		catch(tcDataSetException dse)
		{
			throw new tcAPIException("Error executing procedure XL_SP_GetReqAssignedForApp");
		}
		catch(NumberFormatException nfe)
		{
			throw new tcAPIException("Error converting the user key to long");
		}
		catch(tcClientDataAccessException cdae)
		{
			throw new tcAPIException("Error getting the user logon key from getDataBase()");
		}
		// Both success branches set totalRows, so it is never null here; every error path throws
		// before this line.
		csu.getDataSetData().inTotalRows = totalRows.intValue();

		return(new tcMetaDataSet(csu.getDataSetData(), getDataBase()));

        }

	public tcResultSet getRequestsAssignedForApproval(long userKey, String[] requestStatuses,
			boolean isActordCustomer, Date endDate)
			throws tcAPIException, tcUserNotFoundException {
		// endDate must not be null here, since getTime() is called on it directly.
		return new tcMetaDataSet(getRequestsAssignedForApprovalBeforeDateData(userKey, requestStatuses, isActordCustomer, endDate.getTime()), getDataBase());
	}

	public tcResultSet getRequestsAssignedForApproval(long userKey, String[] requestStatuses,
								boolean isActordCustomer)
								throws tcAPIException, tcUserNotFoundException
	{
		return new tcMetaDataSet(getRequestsAssignedForApprovalData(userKey, requestStatuses, isActordCustomer),
				getDataBase());
	}

	private tcDataSetData getRequestsAssignedForApprovalData(long userKey, String[] requestStatuses,
			boolean isActordCustomer) throws tcAPIException, tcUserNotFoundException
	{
		// Passes -1 where the dated overload passes the end date in milliseconds.
		return getRequestsAssignedForApprovalBeforeDateData(userKey, requestStatuses, isActordCustomer, -1);

	}

}//end of file
