package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidResponseException;
import Thor.API.Exceptions.tcRequestInvalidException;
import Thor.API.Operations.tcRequestOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcPXD;
import com.selmedor.xl.dataobj.tcREQ;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import javax.ejb.SessionBean;

/**
 * This session bean serves request queries and responses. It builds SQL text over the req, rqh,
 * rqd and sch tables and runs it on the bean's database connection.
 */
public class tcRequestOperationsBean extends tcBaseUtility 
													 implements SessionBean,
													 tcRequestOperationsIntf
{
	/**
	 * This logger is shared by all instances. Each method logs its entry and exit at debug level
	 * through it.
	 */
	static Logger reqLogger=Logger.getLogger("Xellerate.Requests");

        /**
         * This builds the shared select over req with its user and status joins. Callers add their
         * own conditions and run it.
         */
        private StringBuffer getRequestBaseQueryStringBuffer2() throws tcAPIException
        {
                reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                 "tcRequestOperationsBean/getRequestBaseQueryStringBuffer"));

                try
                {


                        StringBuffer baseQueryStringBuffer = new StringBuffer(1024);

                        //Get the column Names of the REQ table

                        tcDataSet dataSet=new tcDataSet();

                        String requestTableColumnNames=
                                             dataSet.getColumnNames(getDataBase(),"req");
                        //Build the Query
                        baseQueryStringBuffer.append("select req.req_number,");
                        baseQueryStringBuffer.append("req.req_createby");
                        baseQueryStringBuffer.append(",req.req_create");
                        baseQueryStringBuffer.append(",req.req_key");
                        baseQueryStringBuffer.append(", req.req_type");
                        baseQueryStringBuffer.append(",req.req_prov_sched_date,");
                        baseQueryStringBuffer.append("req.req_target_type,");
                        baseQueryStringBuffer.append("req.req_obj_action,");
                        baseQueryStringBuffer.append("req.req_priority,");
                        baseQueryStringBuffer.append("req.req_note,");
                        baseQueryStringBuffer.append("req.req_rowver,");
                        baseQueryStringBuffer.append("req.req_consolidated_data_value,");
                        baseQueryStringBuffer.append("req.ost_key,");
                        baseQueryStringBuffer.append("orc_key,");
                        baseQueryStringBuffer.append("ost_status,");
                        baseQueryStringBuffer.append("rqr.usr_key,");
                        baseQueryStringBuffer.append("rqr.usr_login as requester,");
                        baseQueryStringBuffer.append("rqr.usr_first_name as requester_first_name,");
                        baseQueryStringBuffer.append(" rqr.usr_last_name as requester_last_name,");
                        baseQueryStringBuffer.append(" req.req_update,");
                        baseQueryStringBuffer.append(" req.req_updateby,");
                        baseQueryStringBuffer.append(" reqadm.usr_key as requestadmin_key,");
                        baseQueryStringBuffer.append("reqadm.usr_login as requestadmin,");
                        baseQueryStringBuffer.append(" reqadm.usr_first_name as requestadmin_first_name,");
                        baseQueryStringBuffer.append("reqadm.usr_last_name as requestadmin_last_name,");
                        baseQueryStringBuffer.append("mgr.usr_first_name rqr_mgr_fname,");
                        baseQueryStringBuffer.append("mgr.usr_last_name rqr_mgr_lname,");
                        baseQueryStringBuffer.append("mgr.usr_login rqr_mgr_login,");
                        baseQueryStringBuffer.append("mgr.usr_key rqr_mgr_key,");
                        baseQueryStringBuffer.append("req_upd_usr.usr_first_name req_updateby_fname,");
                        baseQueryStringBuffer.append("req_upd_usr.usr_last_name req_updateby_lname,");
                        baseQueryStringBuffer.append("req_upd_usr.usr_login req_updateby_login");


                        // The fixed column list ends without a comma, so the text from
                        // getColumnNames follows the last alias with no separator in between.
                        baseQueryStringBuffer.append(requestTableColumnNames);
                        baseQueryStringBuffer.append(" from req req ");
                        baseQueryStringBuffer.append("left outer join usr reqadm on req.usr_key=reqadm.usr_key ");
                        baseQueryStringBuffer.append("left outer join usr req_upd_usr on req.req_updateby=req_upd_usr.usr_key ");
                        baseQueryStringBuffer.append("left outer join usr rqr on rqr.usr_key=req.req_createby ");
                        // The manager join uses rqr, so it must stay after the rqr join. Outer
                        // joins keep a request when its admin, updater, creator or manager row is
                        // missing; those columns are then null.
                        baseQueryStringBuffer.append("left outer join usr mgr on rqr.usr_manager_key=mgr.usr_key, ");
                        // ost is joined through WHERE, so requests without a matching ost row are
                        // dropped. The query ends inside the WHERE clause with a trailing space,
                        // so further conditions can be appended starting with "and".
                        baseQueryStringBuffer.append("ost ost where req.ost_key=ost.ost_key ");


                        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                             "tcRequestOperationsBean/getRequestBaseQueryStringBuffer"));

                        return baseQueryStringBuffer;

                }
                catch(tcDataSetException e)
                {
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcRequestOperationsBean/getRequestBaseQueryStringBuffer",
                                        "Error occurred while finding requests."));
                        throw new tcAPIException("Error occurred while finding requests.");
                }
        }



        /**
         * This builds the request-history select for the given statuses, limited to requests
         * visible to the connected user.
         */
        private StringBuffer getRequestHistoryBaseQueryStringBuffer(String[] objectStatus) throws tcAPIException
        {
                reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                 "tcRequestOperationsBean/getRequestHistoryBaseQueryStringBuffer"));

                try
                {
                        StringBuffer statusStringBuffer = new StringBuffer(1024);

                        //First convert the array to a comma separated String
                        if (objectStatus.length > 0)
                        {
                                for (int index=0; index<objectStatus.length; index++)
                                {
                                        // Blank entries are dropped, but the value appended is
                                        // untrimmed, so " Open " goes into the list with its
                                        // spaces. Entries must be non-null because trim() is
                                        // called on each. For example, {"Approved", "", "O'Brien"}
                                        // gives 'Approved','O''Brien'.
                                        if (!(objectStatus[index].trim().equals("")))
                                        {
                                                statusStringBuffer.append("'");
                                                //Escape quotes inside the SQL literal
                                                statusStringBuffer.append(objectStatus[index].replace("'", "''"));
                                                statusStringBuffer.append("',");
                                        }
                                }
                        // If every status was blank, match the empty string;
                        // otherwise drop the trailing comma
                                if(statusStringBuffer.toString().trim().equals(""))
                                		statusStringBuffer.append("''");
                                else
	                                statusStringBuffer = statusStringBuffer.delete(statusStringBuffer.length()-1, statusStringBuffer.length());
                        }

                        //Get the view control query from tcREQ
                        tcDataSet dataSet=new tcDataSet();
                        // The user is the connected database user, not a parameter of this method.
                        String requestViewControlQry = tcREQ.getViewControlQuery(getDataBase(),getDataBase().getUser());
                        String requestTableColumnNames=
                                              dataSet.getColumnNames(getDataBase(),"req");

			// The value comes from "DB.Skip.Oracle.Hints" and defaults to "false".
			String dbType=ConfigurationClient.getConfigurationClient().getString("DB.Skip.Oracle.Hints","false");

                        StringBuffer baseQueryStringBuffer = new StringBuffer(1024);
                        baseQueryStringBuffer.append("select ");

			//Write the Oracle hint unless hints are configured to be skipped
			if(dbType == null
		        || (dbType != null 
                        && dbType.equalsIgnoreCase("false")))
			{
			       // ORDERED asks Oracle to join the tables in FROM-clause order, so reordering
			       // the joins below also changes the plan.
			       baseQueryStringBuffer.append("/*+ ORDERED */ ");

			}

                        baseQueryStringBuffer.append("rqh.rqh_key,");
                        baseQueryStringBuffer.append("rqh.rqh_createby,");
                        baseQueryStringBuffer.append("rqh.rqh_create,");
                        baseQueryStringBuffer.append("rqh.rqh_status,");
                        baseQueryStringBuffer.append("req.req_number,");
                        baseQueryStringBuffer.append("req.req_createby,");
                        baseQueryStringBuffer.append("req.req_create,");
                        baseQueryStringBuffer.append("req.req_key, ");
                        baseQueryStringBuffer.append("req.req_type,");
                        baseQueryStringBuffer.append("req.req_target_type,");
                        baseQueryStringBuffer.append("req.req_obj_action,");
                        baseQueryStringBuffer.append("req.req_priority,");
                        baseQueryStringBuffer.append("req.req_note,");
                        baseQueryStringBuffer.append("req.req_rowver,");
                        baseQueryStringBuffer.append("req.ost_key,");
                        baseQueryStringBuffer.append("orc_key,");
                        baseQueryStringBuffer.append("ost_status,");
                        baseQueryStringBuffer.append("rqr.usr_login as requester,");
                        baseQueryStringBuffer.append("rqr.usr_first_name as requester_first_name,");
                        baseQueryStringBuffer.append(" rqr.usr_last_name as requester_last_name,");
                        baseQueryStringBuffer.append("req.req_update,");
                        baseQueryStringBuffer.append(" req.req_updateby,");
                        baseQueryStringBuffer.append(" reqadm.usr_key as requestadmin_key,");
                        baseQueryStringBuffer.append("reqadm.usr_login as requestadmin,");
                        baseQueryStringBuffer.append(" reqadm.usr_first_name as requestadmin_first_name,");
                        baseQueryStringBuffer.append("reqadm.usr_last_name as requestadmin_last_name,");
                        baseQueryStringBuffer.append("mgr.usr_first_name rqr_mgr_fname,");
                        baseQueryStringBuffer.append("mgr.usr_last_name rqr_mgr_lname,");
                        baseQueryStringBuffer.append("mgr.usr_login rqr_mgr_login,");
                        baseQueryStringBuffer.append("mgr.usr_key rqr_mgr_key,");
                        baseQueryStringBuffer.append("req_upd_usr.usr_first_name req_updateby_fname, ");
                        baseQueryStringBuffer.append("req_upd_usr.usr_last_name req_updateby_lname,");
                        baseQueryStringBuffer.append("req_upd_usr.usr_login req_updateby_login");
                        baseQueryStringBuffer.append(requestTableColumnNames);
                        baseQueryStringBuffer.append(" from req req ");
                        baseQueryStringBuffer.append("left outer join usr reqadm on req.usr_key=reqadm.usr_key ");
                        baseQueryStringBuffer.append("left outer join usr req_upd_usr on req.req_updateby=req_upd_usr.usr_key ");
                        baseQueryStringBuffer.append("left outer join usr rqr on rqr.usr_key=req.req_createby ");
                        baseQueryStringBuffer.append("left outer join usr mgr on rqr.usr_manager_key=mgr.usr_key, ");
                        baseQueryStringBuffer.append("rqh rqh, ost ost ");
                        baseQueryStringBuffer.append("where rqh.rqh_status in (");
                        baseQueryStringBuffer.append(statusStringBuffer.toString());
                        baseQueryStringBuffer.append(") ");
                        baseQueryStringBuffer.append("and req.ost_key=ost.ost_key and req.req_key in (");
                        // The view control query for the connected user is nested as a subquery,
                        // so it must select exactly one column of request keys. It limits the rows
                        // to requests that user may see.
                        baseQueryStringBuffer.append(requestViewControlQry);
                        // The query ends without a trailing space, so any condition appended later
                        // must start with a space.
                        baseQueryStringBuffer.append(") and req.req_key=rqh.req_key");


                        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                             "tcRequestOperationsBean/getRequestHistoryBaseQueryStringBuffer"));

                        return baseQueryStringBuffer;


                } catch (tcDataAccessException e)
                {
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                "tcRequestOperationsBean/getRequestHistoryBaseQueryStringBuffer",
                                                "Error occurred while finding requests."));
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                "tcRequestOperationsBean/getRequestHistoryBaseQueryStringBuffer",
                                                e.getMessage()),e);
                        throw new tcAPIException("Error occurred while finding requests.");
                } catch (tcClientDataAccessException e) {
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                "tcRequestOperationsBean/getRequestHistoryBaseQueryStringBuffer",
                                                "Error occurred while finding requests."));
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                "tcRequestOperationsBean/getRequestHistoryBaseQueryStringBuffer",
                                                e.getMessage()),e);
                        throw new tcAPIException("Error occurred while finding requests.");
                } catch(tcDataSetException e)
                {
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                "tcRequestOperationsBean/getRequestHistoryBaseQueryStringBuffer",
                                                "Error occurred while finding requests."));
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                "tcRequestOperationsBean/getRequestHistoryBaseQueryStringBuffer",
                                                e.getMessage()),e);
                        throw new tcAPIException("Error occurred while finding requests.");
                }
        }


	/**
	 * Method getStatusCount() counts the entries of the status array
	 * that are not blank.
	 */
	private int getStatusCount(String[] objectStatus)
        {
                int count=0;
                if (objectStatus.length > 0)
                {
                        for (int index=0; index<objectStatus.length; index++)
                        {
                                // This uses the same blank test as the status filter in the
                                // history query, so the count equals the number of quoted values
                                // in its IN list. For example, {"A", " ", ""} gives 1. A null
                                // array throws.
                                if (!(objectStatus[index].trim().equals("")))
                                {
                                	count++;
                                }
                        }
                }
                return count;
        }

        /**
        * Method setResourceResponse() sets the response given by a user on the pending
        * tasks of a resource object instance.
        * @exception tcAPIException, tcInvalidResponseException
        */
        public void setResourceResponse(long userKey,long objInstanceKey,String data) throws tcAPIException,tcInvalidResponseException
        {
                reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                 "tcRequestOperationsBean/setResourceResponse"));
                StringBuffer query = new StringBuffer(1024);
                tcDataSet dataSet = new tcDataSet();
                try{
                // Group keys are collected so that tasks assigned to any of the user's groups also
                // match.
                ArrayList userGroups = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),Long.toString(userKey)),"ugp_key");
                                        
                query.append("select sch.sch_key, sch.sch_offlined, osi.orc_key, osi.mil_key, ");
                query.append("sch.sch_rowver, osi.osi_rowver from obi obi, osi osi, sch sch, rsc rsc, sta sta where sta.sta_status=sch.sch_status and sch.sch_key=osi.sch_key and ");
                // Only tasks whose status falls in the Pending bucket match. The response must
                // equal a response value defined for the task's milestone, and it is bound as a
                // parameter.
                query.append("osi.mil_key=rsc.mil_key and osi.orc_key=obi.orc_key and sta.sta_bucket=\'Pending\' and rsc.rsc_data=?");
                query.append(" and (osi.osi_assigned_to_usr_key in");
                // userKey and objInstanceKey are longs, so they are appended to the text directly.
                // Only the response value is bound.
                query.append("(").append(userKey);
                try{
                        // Tasks assigned to users for whom this user currently acts as proxy count
                        // as the user's own. A non-null result is appended as-is inside the IN
                        // list, so it must be a comma-separated list of keys. Any exception from
                        // the lookup is ignored, and the query then matches only the user's own
                        // key.
                        String proxiedUserKeys = tcPXD.getCurrentProxiedUserString(Long.toString(userKey),getDataBase());
                        if(proxiedUserKeys != null)
                        {
                                query.append(",").append(proxiedUserKeys);
                        }      
                }catch(Exception ignore){}
                // Both the user-key list and the group clause sit inside one pair of parentheses.
                // Without them the OR would escape the AND chain, and tasks assigned to the groups
                // would match on any object instance and any task status.
                query.append(") or ").append(APIUtils.getInClause(userGroups,"osi.osi_assigned_to_ugp_key",false));
                query.append(")");
                query.append(" and obi.obi_key=").append(objInstanceKey);

                PreparedStatementUtil queryPsu = new PreparedStatementUtil();
                queryPsu.setStatement(getDataBase(), query.toString());
                queryPsu.setString(1, data);
                queryPsu.execute();
                dataSet = queryPsu.getDataSet();
                // No match means the value is not a valid response for any pending task on this
                // instance that is assigned to the user, a proxied user or one of the user's
                // groups.
                if (dataSet.isEmpty())
                {
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcRequestOperationsBean/setResourceResponse",
                                        "Invalid response from user with key \'" + userKey  + "\' for Resource Object Instance with key \'" + objInstanceKey + "\'"));

                                  throw new tcInvalidResponseException("Invalid response from user with key \'" + userKey  + "\' for Resource Object Instance with key \'" + objInstanceKey + "\'");
                }else
                {
                        reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                         "tcRequestOperationsBean/setResourceResponse","getRowCount()",
                                         Integer.toString(dataSet.getRowCount())));
                }

               // The mode is read once, so every task in this call is handled the same way.
               boolean isOfflineApprovals = offlineApprovals();
               // Every matching task on the instance receives the same response.
               for (int i=0;i<dataSet.getRowCount();i++){
                   dataSet.goToRow(i);
                   tcScheduleItem taskObject = new tcScheduleItem(this,dataSet.getString("sch_key"),
                                                                  dataSet.getString("orc_key"),
                                                                  dataSet.getString("mil_key"),
                                                                  dataSet.getByteArray("sch_rowver"),
                                                                  dataSet.getByteArray("osi_rowver"));
                   try{
                        // Errors from the previous row are cleared so that they are not reported
                        // against this task.
                        clearErrors();
                        //adding the error receiver
                        taskObject.addErrorReceiver(this);
                        if (isOfflineApprovals){
                              // Offline mode counts offline submissions on the task. A null count
                              // becomes 1 and an existing count is raised by one, so 2 becomes 3.
                              // sch_data is not set on this path.
                              if (dataSet.isNull("sch_offlined")){
                                          taskObject.setLong("sch_offlined", 1);
                              }
                              else {
                                          Long offlinedCharacters = new Long(dataSet.getLong("sch_offlined"));
                                          taskObject.setLong("sch_offlined", offlinedCharacters.longValue()+1);
                              }
                        } else {
                                // Online mode clears the offline count and writes the response
                                // straight to the task.
                                taskObject.setString("sch_offlined", "0");
                                taskObject.setString("sch_data",data);
                        }

                        // use the AuditEngine to push the reason that this
                        // update is occurring so that the audit trail can
                        // be updated accordingly
                        AuditEngine auditEngine =
                            AuditEngine.getAuditEngine(getDataBase());
                        long pushedUserKey = 0;
                        try
                        {
                            // The connection's user name must parse as a long key. If it does not,
                            // the audit reason cannot be pushed, and the row fails before anything
                            // is saved.
                            pushedUserKey =
                                Long.parseLong(getDataBase().getUser());
                        }
                        catch(Exception ex)
                        {
                                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                                                   "tcRequestOperationsBean/setResourceResponse",
                                                        		                      "Error occurred setting response for resource Object Instance with key \'" + objInstanceKey + "\'.") );
                                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                                                   "tcRequestOperationsBean/setResourceResponse",
                                                                                   ex.getMessage()), ex);
                            // This is caught by the handler at the end of the row and raised again
                            // with the same message.
                            throw new tcAPIException("Error occurred setting response for resource Object Instance with key \'" + objInstanceKey + "\'.");
                        }
                        auditEngine.pushReason("API", pushedUserKey);
                        // On a failed save the audit reason is popped before any throw, so pushes
                        // and pops stay paired. Errors are checked before rejections, so when both
                        // exist only the errors message is raised.
                        if(!taskObject.save()){
                                 // pop the reason that was previously
                                 // pushed to the AuditEngine
                                auditEngine.popReason();
                                //Get all the errors and rejections that might have occured.
                                tcError[]  commandErrors = taskObject.getErrors();
                                tcError[]  commandRejections = taskObject.getRejections();
                                //removing the error receiver
                                taskObject.removeErrorReceiver(this);
                                if (commandErrors.length > 0)
                                {
                                       reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                                                  "tcRequestOperationsBean/setResourceResponse",
	                                                       			              "Encountered Errors while saving record"));
                                       throw new tcAPIException("Encountered Errors while saving record");
                                }else if (commandRejections.length > 0)
                                {
                                       reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                                                  "tcRequestOperationsBean/setResourceResponse",
                                                                                  "Encountered Rejections while saving record"));
                                       throw new tcAPIException("Encountered Rejections while saving record");
                                }else{
                                       reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                                                  "tcRequestOperationsBean/setResourceResponse",
                                                                                  "Error occurred while setting response for resource Instance."));
                                       throw new tcAPIException("Error occurred while setting response for resource Instance.");
                                }
                        }
                        // pop the reason that was previously pushed to
                        // the AuditEngine
                        auditEngine.popReason();
                        //removing the error receiver
                        taskObject.removeErrorReceiver(this);
                        // In offline mode the response is not written to sch_data by the save.
                        // Instead it is queued, together with the sch_update value the save left,
                        // which is read again here so the message carries the value after the
                        // save.
                        if (isOfflineApprovals){
                            PreparedStatementUtil psu = new PreparedStatementUtil();
                            psu.setStatement(getDataBase(), "select sch_key, sch_update from sch where sch_key=?");
                            psu.setString(1, dataSet.getString("sch_key"));
                            psu.execute();

                            dataSet = psu.getDataSet();

                            // The response travels in the queued message under "sch_data".
                            Map map = new HashMap();
                            map.put("sch_data",data);
                            submitTaskMessagetoOfflineQueue(dataSet.getString("sch_key"),map,dataSet.getTimestamp("sch_update"));
                        }
                   } catch(Exception ex)
                   {
                       //removing the error receiver
                       taskObject.removeErrorReceiver(this);
                       // Every exception raised while handling a row ends up here, including the
                       // tcAPIException thrown after a failed save. The caller therefore always
                       // gets this generic message, and the specific reason (errors, rejections,
                       // bad user key) appears only in the log. Processing stops at the first task
                       // that fails.
                       reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcRequestOperationsBean/setResourceResponse",
                                        "Error occurred setting response for resource Object Instance with key \'" + objInstanceKey + "\'.") );
                       reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcRequestOperationsBean/setResourceResponse",
                                        ex.getMessage()), ex);
                       throw new tcAPIException("Error occurred setting response for resource Object Instance with key \'" + objInstanceKey + "\'.");

                   }
              } // For Loop Ends
             }catch(tcDataSetException e)
             {
                    // This handles data-set failures from the task query and the row reads outside
                    // the per-row handler.
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcRequestOperationsBean/setResourceResponse",
                                    "Error occurred setting response for resource Object Instance with key \'" + objInstanceKey + "\'.") );
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                               "tcRequestOperationsBean/setResourceResponse",
                                                               e.getMessage()), e);
                    throw new tcAPIException("Error occurred setting response for resource Object Instance with key \'" + objInstanceKey + "\'.");

             }
             reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                              "tcRequestOperationsBean/setResourceResponse"));
         }

        /*
        * Method:- getRequestHistory()
        * @return Array of request history data.
        *
        */
        
        public String[][] getRequestHistory(String requestNumber)
                             throws  tcRequestInvalidException, tcAPIException
        {
                reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                 "tcRequestOperationsBean/getRequestHistory"));
                String[][] requestHistoryResult = null;
                StringBuffer queryBuf = new StringBuffer();
                //query for getting request History
				queryBuf.append("select req.req_number, req.req_create, req.req_priority, rqh.rqh_status, rqh.rqh_update ");
				queryBuf.append("from rqh rqh, req req ");
				// The request number is bound as a parameter. Only requests with the Modify Entity
				// action are returned.
				queryBuf.append("where req.req_key=rqh.req_key and req.req_number = ?");
				queryBuf.append(" and ").append("req.req_obj_action=");
					queryBuf.append("\'Modify Entity\' ");
				// Oldest history entries come first.
				queryBuf.append("order by rqh.rqh_update");
				
				tcDataSet ds = new tcDataSet();
				
                try
                {
                     PreparedStatementUtil psu = new PreparedStatementUtil();
                     psu.setStatement(getDataBase(), queryBuf.toString());
                     psu.setString(1, requestNumber);
                     psu.execute();
                     ds = psu.getDataSet();
                     int rows = ds.getRowCount();
                     // When no rows match, the result is an empty array, not null.
                     requestHistoryResult = new String[rows][];
                     
                     for(int i=0;i <rows;i++)
                     {
						 ds.goToRow(i);
                         // Each row holds, in order: number, creation date text, priority, status
                         // and update date text.
                         String[]  requestData = new String[5];                            
                         requestData[0] = ds.getString("req_number");
                         // Dates are returned as display text, not as raw values.
                         requestData[1] = ds.getDisplayText("req_create");
                         requestData[2] = ds.getString("req_priority");
                         requestData[3] = ds.getString("rqh_status");
                         requestData[4] = ds.getDisplayText("rqh_update");   
                         
                         requestHistoryResult[i] = requestData;
                      }
                 }catch(Exception ex)
                 {
                             reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                              "tcRequestOperationsBean/getRequestHistory",
                                              "Error when getting request history for request: "+requestNumber));
                             reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                              "tcRequestOperationsBean/getRequestHistory",
                                              ex.getMessage()), ex);
                             // Every failure, including one from the query, becomes tcAPIException
                             // with the cause's message appended.
                             throw new tcAPIException("Error when getting request history for request: "+requestNumber+" Exception: "+ex.getMessage());
                 }
                 
                 
                 reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                  "tcRequestOperationsBean/getRequestHistory"));
                return requestHistoryResult;
        }
        
        /*
        * Method:- getRegistrationUserDetails()
        * @return tcResultSet 
        */
        
        public tcResultSet getRegistrationUserDetails(long reqKey)
                             throws  tcRequestInvalidException, tcAPIException
        {
				        // The raw rows are wrapped in a result set with metadata built from the
				        // same connection.
				        return new tcMetaDataSet(getRegistrationUserDetailsData(reqKey), getDataBase());		         	
        }
        
        /*
        * Method:- getRegistrationUserDetailsData()
        * @return tcDataSetData
        */
        
        private tcDataSetData getRegistrationUserDetailsData(long reqKey)
                             throws  tcRequestInvalidException, tcAPIException
        {
                reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                 "tcRequestOperationsBean/getRegistrationUserDetailsData"));
                tcDataSetData dataSetData = null;
				StringBuffer queryBuf = new StringBuffer();
                //query for getting request attribute values
				queryBuf.append("select rqd.rqd_attr_name, rqd.rqd_attr_value,  rqd.rqd_display, rqd.rqd_encrypted ");
				queryBuf.append("from rqd rqd ");
				queryBuf.append("where rqd.req_key=");
				// Attributes whose names start with "CQ:" and the "Users.Key" attribute are left
				// out. reqKey is a long, so it is appended to the text directly.
				queryBuf.append(reqKey).append(" and rqd_attr_name not like 'CQ:%' and ").append("rqd_attr_name!=\'").append("Users.Key").append("\'");
				
				tcDataSet ds = new tcDataSet();
				
                try
                {
                     ds.setQuery(getDataBase(),queryBuf.toString());
                     ds.executeQuery();
                     // A request with no attributes gives an empty data set.
                     dataSetData = ds.getDataSetData();
                 }catch(Exception ex)
                 {
                             reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                              "tcRequestOperationsBean/getRegistrationUserDetailsData",
                                              "Error when getting request data for request: "+reqKey));
                             reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                              "tcRequestOperationsBean/getRegistrationUserDetailsData",
                                              ex.getMessage()), ex);
                             throw new tcAPIException("Error when getting request data for request: "+reqKey+" Exception: "+ex.getMessage());
                 }
                 
                 
                 reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                  "tcRequestOperationsBean/getRegistrationUserDetailsData"));
                return dataSetData;
        }
}
