package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidResponseException;
import Thor.API.Exceptions.tcRequestApprovedException;
import Thor.API.Operations.tcRequestOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcRQC;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import javax.ejb.SessionBean;

/**
 * Session bean behind the request operations API. Each "request more information" call finds the
 * request's 'Provide Information' milestone, saves a schedule item assigned to the given user, and
 * in some variants also records an admin comment.
 */
public class tcRequestOperationsBean extends tcBaseUtility implements SessionBean, tcRequestOperationsIntf
{
	static Logger reqLogger = Logger.getLogger("Xellerate.Requests");

	public void requestMoreInfoFromUserWithComment(long requestKey, long userKey, String comment) throws tcAPIException, 
			tcInvalidResponseException, tcRequestApprovedException
	{
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment"));
		String selectString;
		tcDataSet data = new tcDataSet();
		
		// Joins the request to its order's 'Provide Information' milestone, so a request with no
		// such milestone comes back empty and is reported as not found. The milestone name must
		// match exactly.
		selectString = "select req.orc_key, ost.ost_status, req_stage_flag, mil.mil_key from ost, req req, orc orc, mil mil where " +
				"req.orc_key=orc.orc_key and " + 
				"orc.tos_key=mil.tos_key and " +
				"mil.mil_name='Provide Information' and " +
				"req.ost_key=ost.ost_key and " +
				"req.req_key=" + requestKey;
		
		try
		{
			data.setQuery(getDataBase(),selectString);	
			data.executeQuery();
			
			// An empty result covers both an unknown request key and a request whose order has no
			// 'Provide Information' milestone.
			if (data.isEmpty())
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment", "Completed Request with key '" + requestKey + "' not found."));
				throw new tcAPIException("Completed Request with key '" + requestKey + "' not found.");
			}
			else
			{
				// Stage 3 means approved and stage 4 means turned down, per the messages below.
				// Any other stage is allowed to go on. Both refusals throw
				// tcRequestApprovedException.
				if (data.getInt("req_stage_flag") == 3)
				{
					reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment", "Request with key '" + requestKey + "' is already approved"));
					throw new tcRequestApprovedException("Request with key '" + requestKey + "' is already approved");
				}
				else if (data.getInt("req_stage_flag") == 4)
				{
					reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment", "Request with key '" + requestKey + "' has already been turned down"));
					throw new tcRequestApprovedException("Request with key '" + requestKey + "' has already been turned down");
				}
				else
				{
					// The orc and mil keys come from the data set's current row. Any further rows
					// that match the join are not read.
					tcScheduleItem schItem = new tcScheduleItem(this, null, data.getString("orc_key"), data.getString("mil_key"), new byte[0], new byte[0]);
					// Clear errors before attaching this bean as receiver, so the save checks
					// below only see errors from this item.
					clearErrors();
					schItem.addErrorReceiver(this);
					schItem.setLong("osi_assigned_to_usr_key", userKey);
					schItem.setString("sch_note", comment);
					schItem.setString("req_key", String.valueOf(requestKey));
			        AuditEngine auditEng = AuditEngine.getAuditEngine(getDataBase());
			        // Keeps the value 0 only until the parse below succeeds. If the parse fails,
			        // the method throws before any audit reason is pushed or any record is saved.
			        long usrKey = 0L;
			        
			        try
			        {
			        	// The database user must be a numeric user key. Any other value ends the
			        	// call with tcAPIException.
			        	usrKey = Long.parseLong(getDataBase().getUser());
			        }
			        catch (Exception e)
			        {
			            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment", "Error occurred assigning the request for more information for request with key '" + requestKey + "' to user with key '" + userKey + "'."));
			            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment", e.getMessage()), e);
			            throw new tcAPIException("Error occurred assigning the request for more information for request with key '" + requestKey + "' to user with key '" + userKey + "'.");
			        }
					
					// The audit reason is pushed just before the save and popped on both outcomes.
					// This keeps the audit engine's stack balanced even when the save fails and an
					// exception is thrown.
					auditEng.pushReason("API", usrKey);
					
					// A failed save checks errors first, then rejections. If neither is present, a
					// generic message is used. The receiver is detached before any throw.
					if (!schItem.save())
					{
						auditEng.popReason();
						tcError[] errors = schItem.getErrors();
						tcError[] rejects = schItem.getRejections();
						
						schItem.removeErrorReceiver(this);
						
						if (errors.length > 0)
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment", "Encountered Errors while saving record"));
							throw new tcAPIException("Encountered Errors while saving record");
						}
						else if (rejects.length > 0)
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment", "Encountered Rejections while saving record"));
							throw new tcAPIException("Encountered Rejections while saving record");
						}
						else
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment", "Error occurred while assigning the request for more information for request to user."));
							throw new tcAPIException("Error occurred while assigning the request for more information for request to user.");
						}
					}
					else
					{
						auditEng.popReason();
						schItem.removeErrorReceiver(this);
					}
					
					
					// The schedule item is already saved at this point. If the comment save below
					// fails, this method does not undo the assignment.
					tcRQC rqc = new tcRQC(this,Long.toString(requestKey),new byte[0]);
					clearErrors(); 
					rqc.addErrorReceiver(this);
					rqc.setString("req_key",Long.toString(requestKey));  
					rqc.setString("rqc_comment", comment);
					// Comments written through these methods are always typed 'Admin'.
					rqc.setString("rqc_type","Admin");
					
					// The comment is saved without an audit reason pushed. Only the schedule item
					// save is wrapped in pushReason/popReason.
					if (!rqc.save())
					{
						tcError[] errors = rqc.getErrors();  
						tcError[] rejects = rqc.getRejections();
						
						rqc.removeErrorReceiver(this);
						
						if (errors.length > 0)
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment", "Encountered Errors while saving record"));
							throw new tcAPIException("Encountered Errors while saving record");
						}
						else if (rejects.length > 0)
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment", "Encountered Rejections while saving record"));
							throw new tcAPIException("Encountered Rejections while saving record");
						}
						else
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment", "Error occurred while assigning the request for more information for request to user."));
							throw new tcAPIException("Error occurred while assigning the request for more information for request to user.");
						}
					}
					else
					{
						rqc.removeErrorReceiver(this);
					}
				}
			}
		}
		catch (tcDataSetException e)
		{
			// Only data set failures are rewrapped here. The exceptions thrown inside the try with
			// their own messages reach the caller unchanged.
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment", "Error occurred assigning the request for more information for request with key '" + requestKey + "' to user with key '" + userKey + "'."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment", e.getMessage()), e);
			throw new tcAPIException("Error occurred assigning the request for more information for request with key '" + requestKey + "' to user with key '" + userKey + "'.");
		}
		reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment"));
	}

	public void requestMoreInfoFromUserForResource(long requestKey, long userKey, long objectKey) throws tcAPIException, 
			tcInvalidResponseException, tcRequestApprovedException
	{
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserForResource"));
		String selectString;
		tcDataSet data = new tcDataSet();
		
		try
		{
			// The request and the object are checked one at a time, so the caller gets a precise
			// message about which key is invalid before the join query runs.
			selectString = "select req_key from req where req_key=" + requestKey;

			// The same tcDataSet is reused for all three queries. Each setQuery/executeQuery
			// replaces the previous result.
			data.setQuery(getDataBase(),selectString);	
			data.executeQuery();
			
			if (data.isEmpty())
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserForResource", "Request key '" + requestKey + "' is invalid."));
				throw new tcAPIException("Request key '" + requestKey + "' is " +
										 "invalid.");
			}
			
			selectString = "select obj_key from obj where obj_key=" + objectKey;
			
			data.setQuery(getDataBase(),selectString);	
			data.executeQuery();			
			
			if (data.isEmpty())
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserForResource", "Object key '" + objectKey + "' is invalid."));
				throw new tcAPIException("Object key '" + objectKey + "' is " +
										 "invalid.");
			}
			
			// Links the request to the object through rqo, and then to its object instance and
			// that instance's 'Provide Information' milestone. An empty result means this object
			// is not part of the request, or the order has no such milestone.
			selectString = "select obi.orc_key, obi.obi_stage_flag, mil.mil_key " +
					       "from req req, orc orc, mil mil, rqo rqo, obi obi " +
					       "where req.req_key=rqo.req_key and " + 
					       "rqo.obi_key=obi.obi_key and " +
					       "obi.orc_key=orc.orc_key and " +
					       "orc.tos_key=mil.tos_key and " +
					       "mil.mil_name='Provide Information' and " +
					       "rqo.obj_key=" + objectKey + " and " + 
					       "req.req_key=" + requestKey;		
			
			data.setQuery(getDataBase(),selectString);	
			data.executeQuery();
			
			if (data.isEmpty())
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserForResource", "Completed Request with key '" + requestKey + "' not found."));
				throw new tcAPIException("Completed Request with key '" + requestKey + "' not found.");
			}
			else
			{	
				// Only object instances at stage 1 may be asked for more information. Any other
				// stage throws tcRequestApprovedException.
				if (data.getInt("obi_stage_flag") != 1)
				{
					reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserForResource", "Object instance is not in the correct stage to have more information requested."));
					throw new tcRequestApprovedException("Object instance is not in the correct stage to have more information requested.");
				}
				else
				{
					tcScheduleItem schItem = new tcScheduleItem(this, null, data.getString("orc_key"), data.getString("mil_key"), new byte[0], new byte[0]);
					clearErrors();
					schItem.addErrorReceiver(this);
					schItem.setLong("osi_assigned_to_usr_key", userKey);
					// Unlike the comment variants, no sch_note is set, so the schedule item
					// carries no note.
					schItem.setString("req_key", String.valueOf(requestKey));
			        AuditEngine auditEng = AuditEngine.getAuditEngine(getDataBase());
			        long usrKey = 0L;
			        
			        try
			        {
			        	usrKey = Long.parseLong(getDataBase().getUser());
			        }
			        catch (Exception e)
			        {
			            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserForResource", "Error occurred while requesting more information for a user."));
			            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserForResource", e.getMessage()), e);
			            throw new tcAPIException("Error occurred while requesting more information for a user.");
			        }
					
					// Push and pop surround the save on both branches, as in the request-level
					// method.
					auditEng.pushReason("API", usrKey);
					
					if (!schItem.save())
					{
						auditEng.popReason();
						tcError[] errors = schItem.getErrors();
						tcError[] rejects = schItem.getRejections();

						schItem.removeErrorReceiver(this);

						if (errors.length > 0)
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserForResource", "Encountered Errors while saving record."));
							throw new tcAPIException("Encountered Errors while saving record.");
						}
						else if (rejects.length > 0)
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserForResource", "Encountered Rejections while saving record."));
							throw new tcAPIException("Encountered Rejections while saving record.");
						}
						else
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserForResource", "Error occurred while assigning the request for more information for request to user."));
							throw new tcAPIException("Error occurred while assigning the request for more information for request to user.");
						}
					}
					else
					{
						auditEng.popReason();
						schItem.removeErrorReceiver(this);
					}
				}
			}
		}
		catch (tcDataSetException e)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserForResource", "Error occurred while requesting more information for a user."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserForResource", e.getMessage()), e);
			throw new tcAPIException("Error occurred while requesting more information for a user.");
		}
		reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserForResource"));
	}

	public void requestMoreInfoFromUserWithCommentForResource(long requestKey, long userKey, long objectKey, String comment) throws tcAPIException, 
			tcInvalidResponseException, tcRequestApprovedException
	{
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource"));
		String selectString;
		tcDataSet data = new tcDataSet();
		
		try
		{
			selectString = "select req_key from req where req_key=" + requestKey;

			data.setQuery(getDataBase(),selectString);	
			data.executeQuery();

			if (data.isEmpty())
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", "Request key '" + requestKey + "' is invalid."));
				throw new tcAPIException("Request key '" + requestKey + "' is " +
										 "invalid.");
			}
			
			selectString = "select obj_key from obj where obj_key=" + objectKey;
			data.setQuery(getDataBase(),selectString);
			data.executeQuery();
			
			if (data.isEmpty())
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", "Object key '" + objectKey + "' is invalid."));
				throw new tcAPIException("Object key '" + objectKey + "' is " +
										 "invalid.");
			}

			// This join goes straight from obi to req through obi.req_key, without rqo, unlike
			// requestMoreInfoFromUserForResource.
			selectString = "select obi.orc_key, obi.obi_stage_flag, mil.mil_key from req req, orc orc, mil mil, obi obi where " +
					"req.req_key=obi.req_key and " + 
					"obi.orc_key=orc.orc_key and " +
					"orc.tos_key=mil.tos_key and " +
					"mil.mil_name='Provide Information' and " +
					"obi.obj_key=" + objectKey + " and " + 
					"req.req_key=" + requestKey;		

			data.setQuery(getDataBase(),selectString);	
			data.executeQuery();
			
			if (data.isEmpty())
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", "Completed Request with key '" + requestKey + "' not found."));
				throw new tcAPIException("Completed Request with key '" + requestKey + "' not found.");
			}
			else
			{
				// Same stage rule as the resource variant without a comment: the object instance
				// must be at stage 1.
				if (data.getInt("obi_stage_flag") != 1)
				{
					reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", "Object instance is not in the correct stage to have more information requested."));
					throw new tcRequestApprovedException("Object instance is not in the correct stage to have more information requested.");
				}
				else
				{
					tcScheduleItem schItem = new tcScheduleItem(this, null, data.getString("orc_key"), data.getString("mil_key"), new byte[0], new byte[0]);
					clearErrors();
					schItem.addErrorReceiver(this);
					schItem.setLong("osi_assigned_to_usr_key", userKey);
					schItem.setString("sch_note", comment);
					schItem.setString("req_key", String.valueOf(requestKey));
			        AuditEngine auditEng = AuditEngine.getAuditEngine(getDataBase());
			        long usrKey = 0L;
			        
			        try
			        {
			        	usrKey = Long.parseLong(getDataBase().getUser());
			        }
			        catch (Exception e)
			        {
			            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", "Error occurred while requesting more information for a user."));
			            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", e.getMessage()), e);
			            throw new tcAPIException("Error occurred while requesting more information for a user.");
			        }
					
					auditEng.pushReason("API", usrKey);
					
					// The schedule item is saved first. A later failure when saving the comment
					// leaves the assignment in place.
					if (!schItem.save())
					{
						auditEng.popReason();
						tcError[] errors = schItem.getErrors();
						tcError[] rejects = schItem.getRejections();

						schItem.removeErrorReceiver(this);

						if (errors.length > 0)
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", "Encountered Errors while saving record"));
							throw new tcAPIException("Encountered Errors while saving record");
						}
						else if (rejects.length > 0)
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", "Encountered Rejections while saving record"));
							throw new tcAPIException("Encountered Rejections while saving record");
						}
						else
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", "Error occurred while assigning the request for more information for request to user."));
							throw new tcAPIException("Error occurred while assigning the request for more information for request to user.");
						}
					}
					else
					{
						auditEng.popReason();
						schItem.removeErrorReceiver(this);
					}
					
					// The comment record is built with a null key here, while the request-level
					// method passes the request key. The request key is still set as a field
					// below.
					tcRQC rqc = new tcRQC(this,null,new byte[0]);
					clearErrors(); 
					rqc.addErrorReceiver(this);
					rqc.setString("req_key",Long.toString(requestKey));  
					rqc.setString("rqc_comment", comment);
					rqc.setString("rqc_type","Admin");
					
					// Errors take precedence over rejections. With neither present, the message
					// names the comment step rather than the assignment.
					if (!rqc.save())
					{
						tcError[] errors = rqc.getErrors();  
						tcError[] rejects = rqc.getRejections();
						
						rqc.removeErrorReceiver(this);

						if (errors.length > 0)
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", "Encountered Errors while saving record"));
							throw new tcAPIException("Encountered Errors while saving record");
						}
						else if (rejects.length > 0)
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", "Encountered Rejections while saving record"));
							throw new tcAPIException("Encountered Rejections while saving record");
						}
						else
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", "Error occurred while recording the request's comments."));
							throw new tcAPIException("Error occurred while recording the request's comments.");
						}	
					}
					else
					{
						rqc.removeErrorReceiver(this);
					}
				}
			}			
		}
		catch (tcDataSetException e)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", "Error occurred while requesting more information for a user."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", e.getMessage()), e);
			throw new tcAPIException("Error occurred while requesting more information for a user.");
		}
		reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource"));
	}

	public void requestMoreInfoFromGroup(long requestKey, long groupKey) throws tcAPIException, 
	tcInvalidResponseException, tcRequestApprovedException
	{
	}

	public void requestMoreInfoFromGroupWithComment(long requestKey, long groupKey, String comment) throws tcAPIException, 
	tcInvalidResponseException, tcRequestApprovedException
	{
	}	

	/**
	 * Returns the encoded values of the 'Lookup.Request.Application Request Type' lookup. When the
	 * lookup has no values, the result is a zero-length array, never null.
	 */
	public String[] getRequestTypes() throws tcAPIException
	{
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getRequestTypes"));
		tcDataSet data = null;
		String[] returnValue = null;
		data = new tcDataSet();
		
		try
		{
			data.setQuery(getDataBase(),"select lkv_encoded from lku lku, lkv lkv where lku.lku_key=lkv.lku_key and lku_type_string_key='Lookup.Request.Application Request Type'");	
			data.executeQuery();
			// The array is sized from the row count, and goToRow is zero-based. For example, 3
			// rows fill indexes 0 to 2.
			returnValue = new String[data.getRowCount()];
			
			for (int i=0; i<returnValue.length; i++)
			{
				data.goToRow(i);
				returnValue[i] = data.getString("lkv_encoded"); 
			}
		}
		catch (tcDataSetException e)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestTypes", "Error occurred while getting request types."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestTypes", e.getMessage()), e);
			throw new tcAPIException("Error occurred while getting request types.");
		}
		reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getRequestTypes"));
		return returnValue;
	}



}
