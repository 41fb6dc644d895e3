package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcRequestOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcREQ;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Date;
import java.util.Map;
import java.util.Vector;
import javax.ejb.SessionBean;

public class tcRequestOperationsBean
		   extends tcBaseUtility implements SessionBean,tcRequestOperationsIntf {

	static Logger reqLogger = Logger.getLogger("Xellerate.Requests");

  /**
    * Finds the requests of a user, optionally limited by task status,
    * creation dates and further filtering criteria.
    * @param cRequesterKey The key of the usr whose request are to
    *                      be found
    * @exception tcAPIException if the requests can not be read.
    * @exception tcUserNotFoundException if the user is not found.
    * @return the data of the matching requests
    */
   private tcDataSetData getRequestsForUserTargetDateData (long cRequesterKey,String[] filterTaskStatus,long lRequestCreationStartDate,long lRequestCreationEndDate,Map mapForQuery)
	  throws tcAPIException, tcUserNotFoundException {
	  reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRequestOperationsBean/getRequestsForUserTargetBeforeDateData"));
	   int iTaskStatusLength = 0;
	   StringBuffer sb = new StringBuffer(1024);
	   String sTaskStatus = "";
	   String param1;
	   tcDataSet query = new tcDataSet();
	   boolean isFilteredByRequesterAttribute = false;
	   try {
		   StringBuffer criteria = new StringBuffer();
		   tcMapping mappingValues[] = null;
		   Vector criteriaParameters = null;
		   int cParamterCountForQuery = 0;
		   int cReqColsParamCount = 0;
		   if(mapForQuery!=null)
			  mappingValues = getColumnNameMap(getMapping(mapForQuery));
                   if(mappingValues != null){                       
                    if(mappingValues.length > 0)
                    criteriaParameters = new Vector();                    
		      
		      for(int i=0,nColCount=1;i<mappingValues.length;i++){
			 

			if(mappingValues[i].value.equals("")) continue;
			
                            if(mappingValues[i].name.equals("REQUESTER"))
			   {
			     mappingValues[i].name = "rqr.usr_login";
                             mappingValues[i].value = mappingValues[i].value.toUpperCase();
			     isFilteredByRequesterAttribute = true;
			   }
                           else if(mappingValues[i].name.equals("REQUESTER_FIRST_NAME"))
			   {
                             mappingValues[i].name = "rqr.usr_first_name";
                             mappingValues[i].value = mappingValues[i].value.toUpperCase();
                             isFilteredByRequesterAttribute = true;
                           }
                           else if(mappingValues[i].name.equals("REQUESTER_LAST_NAME"))
			   {
			     mappingValues[i].name = "rqr.usr_last_name";
                             mappingValues[i].value = mappingValues[i].value.toUpperCase();
                             isFilteredByRequesterAttribute = true;
                           }
                            criteria.append(" and upper(");
				criteria.append(mappingValues[i].name);
				if(mappingValues[i].value.indexOf("*") != -1){
				  criteria.append(") like upper(?)");
				  criteriaParameters.add(mappingValues[i].value.replace('*','%'));
				}
				else{
				  criteria.append(") = upper(? )");
				  criteriaParameters.add(mappingValues[i].value);
				}
		      }
		   }
		   
		   String sReqCreationDateCriteria = "";
		   if (lRequestCreationStartDate != -1)
		   {
		     String datestring = tcDateFormatter.format(new Date(lRequestCreationStartDate), tcDateFormatter.SHORT, tcDateFormatter.LONGDAY, getDataBase());
		     if(getDataBase().getDatabaseProductName().equals("Oracle"))
		       sReqCreationDateCriteria += (" and req_create > to_date('"+datestring+"', 'MM/DD/YY HH24:MI:SS') ");
		     else
		       sReqCreationDateCriteria += (" and req_create > '"+datestring+"' ");		     
		   }
		   
		   if (lRequestCreationEndDate != -1)
		   {
	       String datestring = tcDateFormatter.format(new Date(lRequestCreationEndDate), tcDateFormatter.SHORT, tcDateFormatter.LONGDAY, getDataBase());
		     if(getDataBase().getDatabaseProductName().equals("Oracle"))
		       sReqCreationDateCriteria += (" and req_create < to_date('"+datestring+"', 'MM/DD/YY HH24:MI:SS')");
		     else
		       sReqCreationDateCriteria += (" and req_create < '"+datestring+"'");
		   }
		  
		   
		   param1 = "select usr_key from usr where usr_key = " + cRequesterKey;

		   query.setQuery(getDataBase(), param1);
		   query.executeQuery();

		   int rowCount = query.getRowCount();
		   if(rowCount == 0) {
		      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcRequestOperationsBean/getRequestsForUserTargetBeforeDateData",
								"User with key '" + cRequesterKey + "' does not exist."));	
		      throw new tcUserNotFoundException(
				     "User with key '" + cRequesterKey + "' does not exist.");
		   }
                         getDataBase().getUser();
		   /// getting all the columnName for the req table
		   String sColNames = query.getColumnNames(getDataBase(),"req");


		   if(filterTaskStatus.length > 0)
		   {
		   for(int i=0;i<filterTaskStatus.length;i++)
				{
					if(filterTaskStatus[i].trim().equals(""))
						continue;
					// quotes are doubled so that a status can not end the SQL literal
					sTaskStatus += ("'" + filterTaskStatus[i].replace("'", "''") + "',");
					iTaskStatusLength++;
				}

				if (sTaskStatus.trim().equals(""))
					sTaskStatus = "''";
				else
					sTaskStatus = sTaskStatus.substring(0,sTaskStatus.length()-1);
		   }
		  else
				sTaskStatus = "''";
                
                String strQueryForReqKeys = "";
                StringBuffer sbQueryForReqKeys = new StringBuffer();
                sbQueryForReqKeys.append("select req.req_key from req req, rqu rqu  ");
                if (iTaskStatusLength > 0)
                {
                  sbQueryForReqKeys.append(", ost ost ");
                }
                if (isFilteredByRequesterAttribute)
                {
                  sbQueryForReqKeys.append(", usr rqr left outer join usr mgr on rqr.usr_manager_key=mgr.usr_key ");
                }
                  
                sbQueryForReqKeys.append(" where ");
                if (iTaskStatusLength > 0)
                {
                  sbQueryForReqKeys.append(" req.ost_key=ost.ost_key and  ");
                }
                sbQueryForReqKeys.append("rqu.req_key=req.req_key " );
                sbQueryForReqKeys.append("and rqu.usr_key=" + cRequesterKey + " ");
                sbQueryForReqKeys.append(sReqCreationDateCriteria);
                if(iTaskStatusLength > 0)
                {
                  sbQueryForReqKeys.append(" and " + "ost.ost_status in (");
                  sbQueryForReqKeys.append( sTaskStatus );
                  sbQueryForReqKeys.append( ")" );
                }                              
                sbQueryForReqKeys.append(criteria.toString());
                cParamterCountForQuery+=1;
                if (isFilteredByRequesterAttribute)
                {
                  sbQueryForReqKeys.append(" and rqr.usr_key=req.req_createby ");
                }                
                sbQueryForReqKeys.append(" union ");
                sbQueryForReqKeys.append("select req.req_key from req req, rqd rqd ");
                if (iTaskStatusLength > 0)
                {
                  sbQueryForReqKeys.append(", ost ost ");
                }
                if (isFilteredByRequesterAttribute)
                {
                  sbQueryForReqKeys.append(", usr rqr left outer join usr mgr on rqr.usr_manager_key=mgr.usr_key ");
                }
                  
                sbQueryForReqKeys.append(" where ");
                if (iTaskStatusLength > 0)
                {
                  sbQueryForReqKeys.append(" req.ost_key=ost.ost_key and  ");
                }
                sbQueryForReqKeys.append("rqd.req_key=req.req_key " );
                sbQueryForReqKeys.append("and rqd.rqd_attr_name='Users.Key' and rqd_attr_value='" + cRequesterKey + "' ");
                sbQueryForReqKeys.append(sReqCreationDateCriteria);
                if(iTaskStatusLength > 0)
                {
                  sbQueryForReqKeys.append(" and " + "ost.ost_status in (");
                  sbQueryForReqKeys.append( sTaskStatus );
                  sbQueryForReqKeys.append( ")" );
                }                                              
                sbQueryForReqKeys.append(criteria.toString());
                cParamterCountForQuery+=1;
                if (isFilteredByRequesterAttribute)
                {
                  sbQueryForReqKeys.append(" and rqr.usr_key=req.req_createby ");
                }                
                strQueryForReqKeys = sbQueryForReqKeys.toString();
                
               query = new tcDataSet();
               query = execPreparedStatement(strQueryForReqKeys,criteriaParameters,cParamterCountForQuery);
			  int nRequestKeyCount = query.getRowCount(); 
			  long requestKeyList[] = new long[0];
			  if(nRequestKeyCount > 0){
			  requestKeyList = new long[nRequestKeyCount];
			  for (int i=0; i<nRequestKeyCount; i++) {
			     query.goToRow(i);
				 requestKeyList[i] = query.getLong("req_key");
			  }
			  }
			  tcREQ req = new tcREQ();
			 String[] allowedRequestKeys = req.getAllowedRequestsFromReqKey(getDataBase(),cRequesterKey+"",requestKeyList);
			 //Generate the select query
			 String requestKeys = APIUtils.getInClauseFromStringArray(allowedRequestKeys,"req.req_key");
                          sb.append("select req.req_number,req.req_createby,req.req_create,");
                          //REQ_KEY should be used for getting the List of requests.
                          sb.append("req.req_key, req.req_type,req.req_target_type,req.req_obj_action,");
                          sb.append("req.req_priority,req.req_rowver, req.ost_key,orc_key,");
                           sb.append("req.req_consolidated_data_value,ost_status,rqr.usr_login as requester, ");
                           sb.append("rqr.usr_first_name as requester_first_name, " );
                           sb.append("rqr.usr_last_name as requester_last_name, " );
                           sb.append("req.req_update, req.req_updateby, reqadm.usr_key as ");
                          sb.append("requestadmin_key, reqadm.usr_login as requestadmin, ");
                          sb.append("reqadm.usr_first_name as requestadmin_first_name, ");
                          sb.append("reqadm.usr_last_name as requestadmin_last_name");
                          sb.append(sColNames);
                          //Additional requester related Info
                          sb.append(",mgr.usr_first_name rqr_mgr_fname,mgr.usr_last_name rqr_mgr_lname,");
                          sb.append("mgr.usr_login rqr_mgr_login,");
                          sb.append("mgr.usr_key rqr_mgr_key,req_upd_usr.usr_first_name req_updateby_fname, ");
                          sb.append("req_upd_usr.usr_last_name req_updateby_lname,");
                          sb.append("req_upd_usr.usr_login req_updateby_login ");
                          sb.append(" from req req ");
                          sb.append("left outer join usr reqadm on req.usr_key=reqadm.usr_key ");
                          sb.append("left outer join usr req_upd_usr on req.req_updateby=req_upd_usr.usr_key, ");
                          sb.append("usr rqr left outer join usr mgr on rqr.usr_manager_key=mgr.usr_key, ");
                          sb.append("ost ost where rqr.usr_key=req.req_createby AND ");
                          sb.append("req.ost_key=ost.ost_key ");
                          sb.append(requestKeys);

			  query = execPreparedStatement(sb.toString(),criteriaParameters,cReqColsParamCount);
                  reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRequestOperationsBean/getRequestsForUserTargetBeforeDateData"));
		  return (query.getDataSetData());
	          }catch(tcDataSetException dse) {
		  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcRequestOperationsBean/getRequestsForUserTargetBeforeDateData",
								"Error occurred while getting requests for usr with key '" + cRequesterKey + "'."));
		  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcRequestOperationsBean/getRequestsForUserTargetBeforeDateData",
								dse.getMessage()),dse);
		  throw new tcAPIException("Error occurred while getting requests for usr with key '" + cRequesterKey + "'.");
	          }catch(tcDataAccessException dae) {
		  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcRequestOperationsBean/getRequestsForUserTargetBeforeDateData",
								"Error occurred while getting requests for usr with key '" + cRequesterKey + "'."));
		  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcRequestOperationsBean/getRequestsForUserTargetBeforeDateData",
								dae.getMessage()),dae);

		  throw new tcAPIException("Error occurred while getting requests for usr with key '" + cRequesterKey + "'.");
	         }catch(tcClientDataAccessException dace) {
		  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcRequestOperationsBean/getRequestsForUserTargetBeforeDateData",
								"Error occurred while getting requests for usr with key '" + cRequesterKey + "'."));
		  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcRequestOperationsBean/getRequestsForUserTargetBeforeDateData",
								dace.getMessage()),dace);
		  throw new tcAPIException("Error occurred while getting requests for usr with key '" + cRequesterKey + "'.");
	         }
  }	  
  
  private int countRequests(long[] requestKeys) throws tcAPIException
	{
		tcDataSet query = new tcDataSet();
		long requestKey = 0 ;
                tcREQ req = new tcREQ();
                String[] allowedRequestKeys;
                try
		{
			allowedRequestKeys = req.getAllowedRequestsFromReqKey(getDataBase(),getDataBase().getUser(),requestKeys);
		}catch(tcDataAccessException dae)
		{
                 throw new tcAPIException(dae.getMessage());
                }
		catch(tcClientDataAccessException dace)
		{
                  throw new tcAPIException(dace.getMessage());
                }
                catch(tcDataSetException dse)
		{
                  throw new tcAPIException(dse.getMessage());
                }
                String dayLimitName = APIUtils.getPTYProperty(getDataBase(),"XL.WebAdminHome.CounterDisplay.Type","null");
                long dayLimit = -1;
		if (dayLimitName != null && dayLimitName.equals("DayLimit")){
		  String currentStartLimit      = APIUtils.getPTYProperty(getDataBase(),"XL.RequestRaisedByYou.DayLimit","null");
		  if(currentStartLimit.equalsIgnoreCase("null") || currentStartLimit.equals("") || currentStartLimit.equals("0"))
		    dayLimit = -1;
		  else
                    dayLimit = Long.parseLong(currentStartLimit);
		}
	        StringBuffer sb = new StringBuffer("SELECT COUNT(*) as count FROM REQ LEFT OUTER JOIN USR REQADM ");
		sb.append(" ON REQ.USR_KEY = REQADM.USR_KEY LEFT OUTER JOIN USR REQ_UPD_USR ");
		sb.append(" ON REQ.REQ_UPDATEBY=REQ_UPD_USR.USR_KEY LEFT OUTER JOIN USR " );
		sb.append(" RQR ON RQR.USR_KEY=REQ.REQ_CREATEBY LEFT OUTER JOIN USR MGR ");
		sb.append(" ON RQR.USR_MANAGER_KEY=MGR.USR_KEY, OST WHERE REQ.OST_KEY = OST.OST_KEY " );
		if (dayLimit != -1) {
		  try{
		    if(getDataBase().getDatabaseProductName().equalsIgnoreCase("Oracle"))
		      sb.append(" and REQ.REQ_CREATE > TO_DATE(sysdate -").append(dayLimit).append(")");
		    else
		      sb.append(" and REQ.REQ_CREATE > DATEADD(Dd, -").append(dayLimit).append(", GETDATE())");
		  }
                  catch(tcDataAccessException dae)
		  {
                    throw new tcAPIException(dae.getMessage());
                  }
		  catch(tcClientDataAccessException dace)
		  {
                    throw new tcAPIException(dace.getMessage());
                  }
		}
                if(allowedRequestKeys != null && allowedRequestKeys.length > 0)
                {
                  try
                  {
                    sb.append(" and ( ");
                    sb.append("req.req_key in (");

                    for(int i = 0 ; i < allowedRequestKeys.length ; i++)
                    {
                      if(i > 0)
                      {
                        // a new in-list is opened every 1000 keys
                        if(i % 1000 == 0)
                        {
                          sb.append(") or ");
                          sb.append("req.req_key in (");
                        }
                        else
                        sb.append(',');
                      }
                      sb.append(allowedRequestKeys[i]);
                    }
                    sb.append(") )");

                    query.setQuery(getDataBase(),sb.toString());
                    query.executeQuery();
                    return query.getInt("count");
                  }
                  catch(tcDataSetException dse)
                  {
                      throw new tcAPIException(dse.getMessage());
                  }
                }
                return 0;
	}
  
   public int getNumberOfRequestsCreatedByUser(java.util.Map mapForQuery) throws tcUserNotFoundException,tcAPIException {
	  reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRequestOperationsBean/getNumberOfRequestsCreatedByUser"));
	  long cRequesterKey = 0;
	  tcDataSet query = new tcDataSet();
	  tcMapping mappingValues[] = getMapping(mapForQuery);
	  if(mappingValues.length==0)
	 	 throw new tcAPIException("Attribute list is empty.  Please enter some filtering criteria.");
	  try {
		  Map taskAttributes = getMap(mappingValues);
                  String dayLimitName = APIUtils.getPTYProperty(getDataBase(),"XL.WebAdminHome.CounterDisplay.Type","null");
                  long dayLimit = -1;
		if (dayLimitName != null && dayLimitName.equals("DayLimit")){
		  String currentStartLimit      = APIUtils.getPTYProperty(getDataBase(),"XL.RequestRaisedByYou.DayLimit","null");
		  if(currentStartLimit.equalsIgnoreCase("null") || currentStartLimit.equals("") || currentStartLimit.equals("0"))
		    dayLimit = -1;
		  else
                    dayLimit = Long.parseLong(currentStartLimit);
		}
		StringBuffer sb = new StringBuffer();
		sb.append("select count(req_key) as count from req");
		String strBld = getQueryFiltering(taskAttributes);
		if(strBld.indexOf("OST_STATUS")!=-1){
		    sb.append(",ost where req.ost_key=ost.ost_key ");
			sb.append(strBld);
		}else{
			sb.append(" where ");
			strBld = strBld.substring(5);
			sb.append(strBld);
		}
		if (dayLimit != -1) {
		  try{
		    if(getDataBase().getDatabaseProductName().equalsIgnoreCase("Oracle"))
		      sb.append(" and REQ.REQ_CREATE > TO_DATE(sysdate -").append(dayLimit).append(")");
		    else
		      sb.append(" and REQ.REQ_CREATE > DATEADD(Dd, -").append(dayLimit).append(", GETDATE())");
		  }
		  catch(tcDataAccessException dae){
		    throw new tcAPIException(dae.getMessage());
		  }
		  catch(tcClientDataAccessException dace){
		    throw new tcAPIException(dace.getMessage());
		  }
		}

		query.setQuery(getDataBase(), sb.toString());
		query.executeQuery();
		return query.getInt("count");
	  } catch(tcDataSetException dse) {
		reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcRequestOperationsBean/getNumberOfRequestsCreatedByUser",
								"Error occurred while finding requests."));
		reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcRequestOperationsBean/getNumberOfRequestsCreatedByUser",
								dse.getMessage()),dse);
		throw new tcAPIException("Error occurred while finding requests.");
	  }catch(tcAPIException api) {
		reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcRequestOperationsBean/getNumberOfRequestsCreatedByUser",
								"Error occurred while finding requests."));
		reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcRequestOperationsBean/getNumberOfRequestsCreatedByUser",
								api.getMessage()),api);
		throw new tcAPIException("Error occurred while counting requests.");
	  }
  }   
}
