package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcRequestOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcREQ;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Date;
import java.util.Map;
import javax.ejb.SessionBean;

/**
 * Session bean for request queries. Each public method builds SQL, runs it through tcDataSet and
 * wraps the rows in a tcMetaDataSet bound to the current database.
 */
public class tcRequestOperationsBean extends tcBaseUtility implements SessionBean, tcRequestOperationsIntf
{

	static Logger reqLogger = Logger.getLogger("Xellerate.Requests");

	/**
	 * Returns request-history rows with rqh_create strictly after date (epoch milliseconds), one
	 * row per request, in req_key order.
	 */
	private tcDataSetData findRequestsByStatusAfterDate(String[] status, long date) throws tcAPIException
	{
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
												  "tcRequestOperationsBean/findRequestsByStatusAfterDate"));

		tcDataSet objDataSet = new tcDataSet();
		Date afterDate = new Date(date);

		try
		{
			String formatedDate = tcDateFormatter.format(afterDate, tcDateFormatter.SHORT, tcDateFormatter.LONGDAY,
														 getDataBase());
			StringBuffer qb = getRequestHistoryBaseQueryStringBuffer(status);

			// On Oracle the text is parsed with to_date, so the mask 'MM/DD/YY HH24:MI:SS' must
			// match what tcDateFormatter produces with SHORT/LONGDAY. Other databases compare
			// against the raw string literal.
			if (getDataBase().getDatabaseProductName().equals("Oracle"))
			{
				qb.append(" and rqh_create > to_date('");
				qb.append(formatedDate);
				// The order by req_key is required. The duplicate-dropping loop below only
				// compares each row with the one before it.
				qb.append("', 'MM/DD/YY HH24:MI:SS')  order by req.req_key");
			}
			else
			{
				qb.append(" and rqh_create > '");
				qb.append(formatedDate);
				qb.append("'");
				qb.append(" order by req.req_key");
			}
			objDataSet.setQuery(getDataBase(), qb.toString());
			objDataSet.executeQuery();

			long oldReqKey = 0;

			// Rows are ordered by request key; drop repeated rows of the same request
			for (int i=0; i<objDataSet.getRowCount(); i++)
			{
				objDataSet.goToRow(i);
				if (oldReqKey == objDataSet.getLong("req_key"))
				{
					objDataSet.deleteRow();
					// deleteRow shifts the later rows up, so step back to revisit this index. The
					// loop bound is reread on every pass.
					i--;
				}
				else
				{
					oldReqKey = objDataSet.getLong("req_key");
				}
			}
			reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
													  "tcRequestOperationsBean/findRequestsByStatusAfterDate"));
			return objDataSet.getDataSetData();
		}
		catch (tcDataSetException e)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findRequestsByStatusAfterDate",
											 "Error occurred while finding requests by date."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findRequestsByStatusAfterDate",
											 e.getMessage()),e);
			// The cause is only logged here. The thrown exception carries just this fixed message.
			throw new tcAPIException("Error occurred while finding requests by date.");
		}
		catch (tcDataAccessException e)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findRequestsByStatusAfterDate",
											 "Error occurred while finding requests by date."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findRequestsByStatusAfterDate",
											 e.getMessage()),e);
			throw new tcAPIException("Error occurred while finding requests by date.");
		}
		catch (tcClientDataAccessException e)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findRequestsByStatusAfterDate",
											 "Error occurred while finding requests by date."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findRequestsByStatusAfterDate",
											 e.getMessage()),e);
			throw new tcAPIException("Error occurred while finding requests by date.");
		}
	}


	/**
	 * Retrieve all the requests have the given status and before the specific date.
	 *
	 * @param status Status of the request for which search is to be performed.
	 * 				 Example: Received
	 * @param date Date before which the status of the request is to be searched
	 * @return the matching requests
	 * @throws tcAPIException if the requests cannot be read
	 */
	public tcResultSet findRequestsByStatusBeforeDate(String[] status, Date date)
		   throws tcAPIException
	{
		// date must be non-null.
		return new tcMetaDataSet(findRequestsByStatusBeforeDate(status, date.getTime()), getDataBase());
	}

	/**
	 * Same as the after-date search but with rqh_create strictly before date. Rows are ordered and
	 * reduced to one per request in the same way.
	 */
	private tcDataSetData findRequestsByStatusBeforeDate(String[] status, long date) throws tcAPIException
	{
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
												  "tcRequestOperationsBean/findRequestsByStatusBeforeDate"));

		tcDataSet objDataSet = new tcDataSet();
		Date beforeDate = new Date(date);

		try
		{
			String formatedDate = tcDateFormatter.format(beforeDate, tcDateFormatter.SHORT,
				tcDateFormatter.LONGDAY, getDataBase());
			StringBuffer qb = getRequestHistoryBaseQueryStringBuffer(status);

			if (getDataBase().getDatabaseProductName().equals("Oracle"))
			{
				qb.append(" and rqh_create < to_date('");
				qb.append(formatedDate);
				// The order by req_key is required by the duplicate-dropping loop below.
				qb.append("', 'MM/DD/YY HH24:MI:SS') order by req.req_key");
			}
			else
			{
				qb.append(" and rqh_create < '");
				qb.append(formatedDate);
				qb.append("'");
				qb.append(" order by req.req_key");
			}
			objDataSet.setQuery(getDataBase(), qb.toString());
			objDataSet.executeQuery();

			long oldReqKey = 0;

			// Rows are ordered by request key; drop repeated rows of the same request
			for (int i=0; i<objDataSet.getRowCount(); i++)
			{
				objDataSet.goToRow(i);
				if (oldReqKey == objDataSet.getLong("req_key"))
				{
					objDataSet.deleteRow();
					// deleteRow shifts the later rows up, so step back to revisit this index.
					i--;
				}
				else
				{
					oldReqKey = objDataSet.getLong("req_key");
				}
			}
			reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
													  "tcRequestOperationsBean/findRequestsByStatusBeforeDate"));
			return objDataSet.getDataSetData();
		}
		catch(tcDataSetException e)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findRequestsByStatusBeforeDate",
											 "Error occurred while finding requests by date."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findRequestsByStatusBeforeDate",
											 e.getMessage()),e);
			throw new tcAPIException("Error occurred while finding requests by date.");
		}
		catch (tcDataAccessException e)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findRequestsByStatusBeforeDate",
											 "Error occurred while finding requests by date."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findRequestsByStatusBeforeDate",
											 e.getMessage()),e);
			throw new tcAPIException("Error occurred while finding requests by date.");
		}
		catch (tcClientDataAccessException e)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findRequestsByStatusBeforeDate",
											 "Error occurred while finding requests by date."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findRequestsByStatusBeforeDate",
											 e.getMessage()),e);
			throw new tcAPIException("Error occurred while finding requests by date.");
		}
	}

	/**
	 * Retrieve the requests for the objects whose name matches the given pattern.
	 *
	 * @param name Object name pattern; '*' acts as wildcard
	 * @param status Request statuses to filter on
	 * @return the matching requests
	 * @throws tcAPIException if the requests cannot be read
	 * @throws tcObjectNotFoundException if no object matches the name
	 */
	public tcResultSet getRequestsForObject(String name,String[] status)
		   throws tcAPIException,tcObjectNotFoundException
	{
		return new tcMetaDataSet(getRequestsForObjectData(name, status), getDataBase());
	}

	/**
	 * Resolves name to object keys, then returns the requests linked to those objects through rqo.
	 * The results are limited by the view-control subquery and, optionally, by status.
	 */
	private tcDataSetData getRequestsForObjectData(String name,String[] status)
			throws tcAPIException,tcObjectNotFoundException
	{
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
												  "tcRequestOperationsBean/getRequestsForObjectData"));
		int itemCount = 0;
		StringBuffer objQueryBuf = new StringBuffer(1024);
		StringBuffer objs = new StringBuffer(1024);
		String temp;
		String stringForStatus = "";
		tcDataSet objDataSet = new tcDataSet();

		try
		{
			objs.append("select obj_key, obj_order_for from obj where upper(obj_name) like upper('");
			// '*' becomes the LIKE wildcard and single quotes are doubled so the name stays inside
			// the literal, e.g. "O'Net*" becomes "O''Net%". Both sides are upper-cased, so
			// matching ignores case.
			String rs = name.replace('*', '%').replace("'", "''");
			objs.append(rs).append("')");
			objDataSet.setQuery(getDataBase(), objs.toString());
			objDataSet.executeQuery();

			// Failing here also guarantees the "in (...)" list below is never empty.
			if(objDataSet.getRowCount() == 0 )
			{
				reqLogger.debug(LoggerMessages.getMessage("ErrorMethodDebug",
												  "tcRequestOperationsBean/getRequestsForObjectData",
												  "Object with name '" + name + "' does not exist."));
				throw new tcObjectNotFoundException("Object with name '" + name + "' does not exist.");
			}

			StringBuffer objids = new StringBuffer();

			// Joins the matched keys with commas, e.g. keys 3 and 7 give "3,7".
			for(int i = 0; i < objDataSet.getRowCount(); i++)
			{
				objDataSet.goToRow(i);

				String tmpObjKey = objDataSet.getString("obj_key");
				if(i != 0)
				{
					objids.append(",").append(tmpObjKey);
				}
				else
				{
					objids.append(tmpObjKey);
				}
			}
			temp = objids.toString();
			String culp = getDataBase().getUser();
			// Embedded below as "req.req_key in (...)", so this query must select request keys.
			String vcq = tcREQ.getViewControlQuery(getDataBase(), culp);

			// Appended directly after the last fixed column, so a non-empty value must start with
			// its own comma.
			String addedColumns = objDataSet.getColumnNames(getDataBase(), "req");

			// status and each of its elements must be non-null. Blank entries are skipped and
			// quotes doubled. {"Received", " ", "Closed"} yields "'Received','Closed'," before the
			// trailing comma is cut.
			for(int i = 0; i < status.length; i++)
			{
				if(!status[i].trim().equals(""))
				{
					stringForStatus += "'"+ status[i].replace("'", "''") + "',";
					itemCount++;
				}
			}

			if( itemCount > 0)
			{
				stringForStatus = stringForStatus.trim();
				if (stringForStatus.equals(""))
				{
					stringForStatus = "'',";
				}
				stringForStatus = stringForStatus.substring(0, stringForStatus.length()-1);
			}
			else
			{
				stringForStatus = "''";
			}

			objQueryBuf.delete(0, objQueryBuf.length());
			// A request linked to several of the matched objects appears once per rqo row;
			// distinct collapses those.
			objQueryBuf.append("select distinct req.req_number,req.req_createby,req.req_create,");
			objQueryBuf.append("req.req_key, req.req_type,req.req_target_type,req.req_obj_action,");
			objQueryBuf.append("req.req_priority,req.req_rowver, req.ost_key,orc_key,");
			objQueryBuf.append("ost_status,rqr.usr_login as requester, rqr.usr_first_name as ");
			objQueryBuf.append("requester_first_name, rqr.usr_last_name as requester_last_name, ");
			objQueryBuf.append("req.req_update, req.req_updateby, reqadm.usr_key as ");
			objQueryBuf.append("requestadmin_key, reqadm.usr_login as requestadmin, ");
			objQueryBuf.append("reqadm.usr_first_name as requestadmin_first_name, ");
			objQueryBuf.append("reqadm.usr_last_name as requestadmin_last_name");
			objQueryBuf.append(addedColumns);
			objQueryBuf.append(" from rqo rqo, usr rqr, req req ");
			// The outer join keeps requests with no req.usr_key; the reqadm columns are then null.
			objQueryBuf.append("left outer join usr reqadm on req.usr_key=reqadm.usr_key, ");
			objQueryBuf.append("ost ost ");
			objQueryBuf.append("where rqr.usr_key=req.req_createby AND req.ost_key=ost.ost_key and ");
			objQueryBuf.append("req.req_key=rqo.req_key and req.req_key in (");
			objQueryBuf.append(vcq);
			objQueryBuf.append(") and rqo.obj_key in (");
			objQueryBuf.append(temp);
			objQueryBuf.append(")");


			// With no non-blank status, no status filter is added and requests of every status are
			// returned.
			if (itemCount > 0)
			{
				objQueryBuf.append(" and ost.ost_status in (");
				objQueryBuf.append(stringForStatus);
				objQueryBuf.append(")");
			}

			objDataSet.setQuery(getDataBase(), objQueryBuf.toString());
			objDataSet.executeQuery();

			reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
													  "tcRequestOperationsBean/getRequestsForObjectData"));
			return objDataSet.getDataSetData();
		}
		catch (tcDataSetException e)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestsForObjectData",
											 "Error occurred while getting requests for object with name '" + name + "'."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestsForObjectData",
											 e.getMessage()),e);
			throw new tcAPIException("Error occurred while getting requests for object with name '" + name + "'.");
		}
		catch (tcDataAccessException e)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestsForObjectData",
											 "Error occurred while getting requests for object with name '" + name + "'."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestsForObjectData",
											 e.getMessage()),e);
			throw new tcAPIException("Error occurred while getting requests for object with name '" + name + "'.");
		}
		catch (tcClientDataAccessException e)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestsForObjectData",
											 "Error occurred while getting requests for object with name '" + name + "'."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestsForObjectData",
											 e.getMessage()),e);
			throw new tcAPIException("Error occurred while getting requests for object with name '" + name + "'.");
		}
	}

	/**
	 * Retrieve the requests targeting the given user up to the given date.
	 *
	 * @param userKey Key of the target user
	 * @param status Request statuses to filter on
	 * @param beforeDate Upper date limit
	 * @return the matching requests
	 * @throws tcAPIException if the requests cannot be read
	 * @throws tcUserNotFoundException if the user does not exist
	 */
	public tcResultSet getRequestsForUserTarget(long userKey, String[] status, Date beforeDate)
			throws tcAPIException,tcUserNotFoundException
	{
		// -1 means no lower date bound. beforeDate must be non-null.
		return new tcMetaDataSet(getRequestsForUserTargetDateData(userKey, status, -1, beforeDate.getTime(), null)
								 , getDataBase());
	}

	public tcResultSet getRequestsForUserTarget(long userKey, String[] status, Map additionalRequestParameters,
												Date afterDate, Date beforeDate)
			throws tcAPIException,tcUserNotFoundException
	{
		// -1 marks an open bound. A null afterDate or beforeDate leaves that side unlimited.
		long after = -1;
		long before = -1;

		if (afterDate != null)
		{
			after = afterDate.getTime();
		}
		if (beforeDate != null)
		{
			before = beforeDate.getTime();
		}
		return new tcMetaDataSet(getRequestsForUserTargetDateData(userKey, status, after, before,
																  additionalRequestParameters), getDataBase());
	}

	/**
	 * Same as the dated search with both date bounds open.
	 */
	public tcResultSet getRequestsForUserTarget(long userKey,String[] status,Map additionalRequestParameters)
		   throws tcAPIException,tcUserNotFoundException
	{
		return new tcMetaDataSet(getRequestsForUserTargetData(userKey, status, additionalRequestParameters),
								 getDataBase());
	}

	private tcDataSetData getRequestsForUserTargetData(long userKey,
															   String[] status, Map additionalRequestParameters)
		   throws tcAPIException,tcUserNotFoundException
	{
		// Both dates -1, so no date filtering is applied.
		return getRequestsForUserTargetDateData(userKey, status, -1, -1, additionalRequestParameters);
	}

}
