package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAwaitingApprovalDataCompletionException;
import Thor.API.Exceptions.tcAwaitingObjectDataCompletionException;
import Thor.API.Exceptions.tcInvalidResponseException;
import Thor.API.Exceptions.tcRequestApprovedException;
import Thor.API.Operations.tcRequestOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcPXD;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import javax.ejb.SessionBean;

/**
 * The methods of this class are used to Request Related Operations.
 *
 */

public class tcRequestOperationsBean extends tcBaseUtility
implements SessionBean, tcRequestOperationsIntf {

    static Logger reqLogger = Logger.getLogger("Xellerate.Requests");

    /**
     * Sets the response of a request. This method sets response of a particular
     * request for a particular user. This method is useful when the user gives
     * approval or decline kind of response.
     *
     * @param requestKey Request Key for which the response needs to be set
     * @param userKey User Key who gives this response
     * @param responseKey Response Key that needs to be set
     *
     * @throws tcAPIException
     */
    public void setRequestResponse(long requestKey, long userKey,
    		String responseKey)
        throws tcAPIException, tcInvalidResponseException,
               tcAwaitingObjectDataCompletionException,
               tcAwaitingApprovalDataCompletionException {

    	reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
    			"tcRequestOperationsBean/setRequestResponse"));

        StringBuffer query = new StringBuffer();
        tcDataSet dsRequestRequestDetails = new tcDataSet();
        tcDataSet dsMSADetails = null;

        // quotes doubled so the response key cannot break out of the SQL literal
        String sqlResponseKey = responseKey == null ? null : responseKey.replace("'", "''");

        try {
            // Assumes (2 = TOS_TARGET_USR & 3 = TOS_TARGET_USR_SERVER)

            ArrayList userGroups  = APIUtils.dataSetToArrayList(
            			tcUSR.getMemberOf(getDataBase(),
            					Long.toString(userKey)),"ugp_key");
            query.append(
                        "select sch.sch_key, sch.sch_offlined, osi.orc_key, osi.mil_key, ");
            query.append(
                        "sch.sch_rowver, osi.osi_rowver, mil.mil_name from orc orc, sta sta, ");
            query.append(
                        "osi osi, sch sch, rsc rsc, mil mil where ");
            query.append(
                        "osi.req_key=");
            query.append(requestKey);
            query.append(
                        " and sta.sta_status=sch.sch_status and sch.sch_key=osi.sch_key and ");
            query.append(
                        "osi.mil_key=rsc.mil_key and osi.orc_key=orc.orc_key and ");
            query.append(
                        "sta.sta_bucket='Pending' and rsc.rsc_data='");
            query.append(sqlResponseKey);
            query.append(
                        "' and osi.mil_key=mil.mil_key and (orc.orc_target=");
            query.append(3);
            query.append(
                        " or orc.orc_target=");
            query.append(2);
            query.append(
                        ") and (osi.osi_assigned_to_usr_key in (");

            query.append(userKey);

            try {
                //if this user is proxy for another user fetch users
                // proxied also
                String usersProxied = null;

                usersProxied = tcPXD.getCurrentProxiedUserString(Long.toString(
                        userKey), getDataBase());

                if (usersProxied != null) {
                    query.append(',');
                    query.append(usersProxied);
                }
            } catch (Exception e) {
            }

            //also include pending tasks of this request that are assigned
            //to users managed by this user
            try {
                tcDataSet manageTasks = new tcDataSet();
                StringBuffer qry = new StringBuffer(100);

                qry.append("select osi.osi_assigned_to_usr_key ");
                qry.append("from osi, sta, sch, usr ");
                qry.append("where osi.req_key=");
                qry.append(requestKey);
                qry.append(" and usr_manager_key=");
                qry.append(userKey);
                qry.append(" and sta.sta_bucket='Pending' ");
                qry.append("and sta.sta_status=sch.sch_status and sch.sch_key=osi.sch_key ");
                qry.append("and usr_key=osi.osi_assigned_to_usr_key");
                manageTasks.setQuery(getDataBase(), qry.toString());
                manageTasks.executeQuery();

                int ii = manageTasks.getRowCount();

                for (int i = 0; i < ii; i++) {
                    query.append(',');
                    query.append(manageTasks.getString(i));
                }
            } catch (Exception e) {
            	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            			"tcRequestOperationsBean/setRequestResponse", e.getMessage()), e);
            }

            query.append(
                        ") or " +
                        APIUtils.getInClause(userGroups,
                                       "osi.osi_assigned_to_ugp_key", false)
                        + ") ");

            dsRequestRequestDetails.setQuery(getDataBase(), query.toString());
            dsRequestRequestDetails.executeQuery();

            if (dsRequestRequestDetails.isEmpty()) {
            	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            			"tcRequestOperationsBean/setRequestResponse","Invalid response from user " +
            			"with key '" + userKey + "' for request with key '" +
            			requestKey + "'"));
                throw new tcInvalidResponseException(
                    "Invalid response from user with key '" + userKey +
                    "' for request with key '" + requestKey + "'");
            }

            //whether responses are handled through offline approvals
            boolean offApprovals;
            offApprovals = offlineApprovals();

            for (int i = 0; i < dsRequestRequestDetails.getRowCount(); i++) {
                dsRequestRequestDetails.goToRow(i);

                String assignedBy = "";
                String miloName = dsRequestRequestDetails.getString("mil_name");

                String query1="select sta_bucket from sta sta, rsc rsc where sta.sta_key = rsc.sta_key and rsc.mil_key="+dsRequestRequestDetails.getString("mil_key")+" and rsc.rsc_data='"+sqlResponseKey+"'";
                tcDataSet tds3 = new tcDataSet();
                tds3.setQuery(getDataBase(), query1);

                tds3.executeQuery();

                String bucket=tds3.getString("sta_bucket");

                if (bucket.equalsIgnoreCase("Completed"))
                {
                        if (miloName.equalsIgnoreCase("Awaiting Object Data")) {
                        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        			"tcRequestOperationsBean/setRequestResponse", miloName
                                    + " task cannot be completed manually. Please provide the "
                                    + "required data for task completion"));
                            throw new tcAwaitingObjectDataCompletionException(
                                miloName
                                + " task cannot be completed manually. "
                                + "Please provide the required data for task completion");

                        } else if (miloName.equalsIgnoreCase("Awaiting Approval Data")) {
                        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        			"tcRequestOperationsBean/setRequestResponse", miloName
                                    + " task cannot be completed manually. Please provide the "
                                    + "required data for task completion"));
                            throw new tcAwaitingApprovalDataCompletionException(
                                miloName
                                + " task cannot be completed manually. "
                                + "Please provide the required data for task completion");
                        }
                }

                tcScheduleItem item = new tcScheduleItem(this,
                                        dsRequestRequestDetails.getString(
                        "sch_key"),
                                        dsRequestRequestDetails.getString(
                        "orc_key"),
                                        dsRequestRequestDetails.getString(
                        "mil_key"),
                                        dsRequestRequestDetails.getByteArray(
                        "sch_rowver"),
                                        dsRequestRequestDetails.getByteArray(
                        "osi_rowver"));
                try{
                	clearErrors();
                	item.addErrorReceiver(this);
                	if(offApprovals){
                		if (dsRequestRequestDetails.isNull("sch_offlined")){
                			item.setLong("sch_offlined", 1);
                		}else{
                			item.setLong("sch_offlined", dsRequestRequestDetails.
                					getLong("sch_offlined")+1);
                		}

                	}
                	else{
                		item.setString("sch_offlined","0");
                		item.setString("sch_data", responseKey);
                	}
                   	AuditEngine auditEngine = AuditEngine.getAuditEngine(
                       		getDataBase());
                       long lAuditKey =0;

                       long usrKey = 0;


                       try{
                       	usrKey = Long.parseLong(getDataBase().getUser());

                       }catch(Exception ex){
                       	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                       			"tcRequestOperationsBean/setRequestResponse","Error occurred setting response " +
               			"for request with key '" + requestKey + "'."));
                       	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                       			"tcRequestOperationsBean/setRequestResponse", ex.getMessage()), ex);

                           throw new tcAPIException("Error occurred setting response " +
                    			"for request with key '" + requestKey + "'.");
                       }
                       auditEngine.pushReason("API", usrKey);

                    if (!item.save()) {
                        auditEngine.popReason();
                        tcError[] errors = item.getErrors();
                        tcError[] rejections = item.getRejections();
                        item.removeErrorReceiver(this);
                        if (errors.length > 0) {
                        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    			"tcRequestOperationsBean/setRequestResponse","Encountered Errors while saving record"));
                            throw new tcAPIException(
                                    "Encountered Errors while saving record");
                        } else if (rejections.length > 0) {
                        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        			"tcRequestOperationsBean/setRequestResponse","Encountered Rejections while saving " +
                        					"record"));
                            throw new tcAPIException(
                                    "Encountered Rejections while saving record");
                        } else {
                        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            		"tcRequestOperationsBean/setRequestResponse","Error occurred while setting " +
                            				"response for request."));
                            throw new tcAPIException(
                                    "Error occurred while setting response for request.");
                        }
                    }else{
                    	auditEngine.popReason();
                    	//create request for offline task completion
                    	if (offApprovals){
                    		PreparedStatementUtil psu = new PreparedStatementUtil();
                    		psu.setStatement(getDataBase(),
                    			"select sch_key, sch_update from sch where " +
                    			"sch_key=?");
                    		psu.setString(1,
                    				dsRequestRequestDetails.getString("sch_key"));
         					psu.execute();
         					tcDataSet dsScheduleUpdate = psu.getDataSet();

                    		Map parameters = new HashMap();
         					parameters.put("sch_data", responseKey);
                    		submitTaskMessagetoOfflineQueue(
                    				dsScheduleUpdate.getString("sch_key"),
                    				parameters,
                    				dsScheduleUpdate.
                    					getTimestamp("sch_update"));
                    	}
                    }

                    item.removeErrorReceiver(this);
                }
                catch(Exception ex){
                	item.removeErrorReceiver(this);
                	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                			"tcRequestOperationsBean/setRequestResponse","Error occurred setting response " +
        			"for request with key '" + requestKey + "'."));
                	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                			"tcRequestOperationsBean/setRequestResponse", ex.getMessage()), ex);
                	throw new tcAPIException("Error occurred setting response " +
        			"for request with key '" + requestKey + "'.");
                }

            }

        }
        catch (tcDataSetException ex) {
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
    			"tcRequestOperationsBean/setRequestResponse","Error occurred setting response " +
			"for request with key '" + requestKey + "'."));
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
    			"tcRequestOperationsBean/setRequestResponse", ex.getMessage()), ex);
        	throw new tcAPIException("Error occurred setting response " +
			"for request with key '" + requestKey + "'.");
        }

        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
		"tcRequestOperationsBean/setRequestResponse"));
    }

    /**
     * Requests useful information from the selected user for a user initiated
     * Request. For this method to work the Request Template should have a
     * Milestone called "Provide Information".

     * @param requestKey Request Key for which information is required
     * @param userKey User Key from whom information is required
     *
     * @throws tcAPIException
     */
    public void requestMoreInfoFromUser(long requestKey, long userKey) throws
        tcAPIException, tcInvalidResponseException, tcRequestApprovedException {

    	reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
    			"tcRequestOperationsBean/requestMoreInfoFromUser"));

        String query = null;

        StringBuffer buffer = new StringBuffer();
        buffer.append("select req.orc_key, ost.ost_status, req.req_stage_flag, mil.mil_key ");
        buffer.append("from ost, req req, orc orc, mil mil ");
        buffer.append("where req.orc_key=orc.orc_key and orc.tos_key=mil.tos_key ");
        buffer.append("and mil.mil_name='");
        buffer.append("Provide Information");
        buffer.append("' and req.ost_key=ost.ost_key and req.req_key=");
        buffer.append(requestKey);
        query = buffer.toString();

        tcDataSet dsRequestDetails = new tcDataSet();

        try {
            dsRequestDetails.setQuery(getDataBase(), query);
            dsRequestDetails.executeQuery();

            if (dsRequestDetails.isEmpty()) {
            	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            			"tcRequestOperationsBean/requestMoreInfoFromUser","Completed Request with key '" +
            			requestKey + "' not found."));
                throw new tcAPIException("Completed Request with key '" +
                                         requestKey + "' not found.");
            } else if (dsRequestDetails.getInt("req_stage_flag") == 3) {
            	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            			"tcRequestOperationsBean/requestMoreInfoFromUser","Request with key '" +
            			requestKey + "' is already approved"));
                throw new tcRequestApprovedException("Request with key '" +
                                                     requestKey +
                                                     "' is already approved");
            } else if (dsRequestDetails.getInt("req_stage_flag") == 4) {
            	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            			"tcRequestOperationsBean/requestMoreInfoFromUser","Request with key '" +
            			requestKey + "' has already been turned down"));
                throw new tcRequestApprovedException("Request with key '" +
                                                     requestKey +
                                                     "' has already been turned down");
            }

            tcScheduleItem item = new tcScheduleItem(this, null,
                                                     dsRequestDetails.
                                                     getString("orc_key"),
                                                     dsRequestDetails.
                                                     getString("mil_key"),
                                                     new byte[]{}, // sch_rowver
                                                     new byte[]{}); // osi_rowver

            clearErrors();
            item.addErrorReceiver(this);

            item.setString("req_key", String.valueOf(requestKey));
            item.setLong("osi_assigned_to_usr_key", userKey);


           	AuditEngine auditEngine = AuditEngine.getAuditEngine(
               		getDataBase());
               long lAuditKey =0;

               long usrKey = 0;


               try{
               	usrKey = Long.parseLong(getDataBase().getUser());

               }catch(Exception ex){
               	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               			"tcRequestOperationsBean/requestMoreInfoFromUser","Error occurred assigning the request " +
       			"for more information for request with key '" + requestKey +
       			"' to user with key '" + userKey + "'."));
               	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               			"tcRequestOperationsBean/requestMoreInfoFromUser", ex.getMessage()), ex);

                   throw new tcAPIException("Error occurred assigning the request " +
	       			"for more information for request with key '" + requestKey +
	       			"' to user with key '" + userKey + "'.");
               }
               auditEngine.pushReason("API", usrKey);

            if (!item.save()) {
                auditEngine.popReason();
                tcError[] errors = item.getErrors();
                tcError[] rejections = item.getRejections();
                item.removeErrorReceiver(this);
                if (errors.length > 0) {
                	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                			"tcRequestOperationsBean/requestMoreInfoFromUser","Encountered Errors while saving " +
                					"record"));
                    throw new tcAPIException(
                            "Encountered Errors while saving record");
                } else if (rejections.length > 0) {
                	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                			"tcRequestOperationsBean/requestMoreInfoFromUser","Encountered Rejections while " +
                					"saving record"));
                    throw new tcAPIException(
                            "Encountered Rejections while saving record");
                } else {
               	 reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               			"tcRequestOperationsBean/requestMoreInfoFromUser","Error occurred while assigning " +
               					"the request for more information for request."));
                    throw new tcAPIException(
                            "Error occurred while assigning the request for more information for request.");
                }
            }else{
            	auditEngine.popReason();
            }

            item.removeErrorReceiver(this);

        } catch (tcDataSetException ex) {
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
        			"tcRequestOperationsBean/requestMoreInfoFromUser","Error occurred assigning the request " +
        					"for more information for request with key '" + requestKey +
        			"' to user with key '" + userKey + "'."));
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
        			"tcRequestOperationsBean/requestMoreInfoFromUser", ex.getMessage()), ex);
        	 throw new tcAPIException("Error occurred assigning the request " +
 	       			"for more information for request with key '" + requestKey +
 	       			"' to user with key '" + userKey + "'.");
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
		"tcRequestOperationsBean/requestMoreInfoFromUser"));
    }
}
