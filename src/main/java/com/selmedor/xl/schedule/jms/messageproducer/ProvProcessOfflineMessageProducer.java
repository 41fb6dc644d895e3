/*
 * Unpacks provisioning fields from a HashMap payload into a ProcessOfflineMessage for the given
 * user key and submits it to the platform AsyncService. It is reached via
 * MessageProducer.sendMessage and returns true after submit returns. Null arguments, a payload
 * that is not a HashMap, a value that is not a String, or any exception from construction or
 * submission give false.
 */
package com.selmedor.xl.schedule.jms.messageproducer;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.schedule.jms.messagetype.ProcessOfflineMessage;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.HashMap;

import oracle.iam.platform.Platform;
import oracle.iam.platform.async.AsyncService;
import oracle.iam.platform.async.AsyncTask;

public class ProvProcessOfflineMessageProducer extends MessageProducer
{

	private static Logger logger			= Logger.getLogger("Xellerate.JMS");
	
    /**
     * Reads the provisioning process details from the message map
     * and submits them as an asynchronous task for the given user key.
     */
	@Override
	public boolean sendMessageImpl(Object message, String userKey)
	{
		String methodName = "ProvProcessOfflineMessageProducer/sendMessage";
		AsyncTask xlMsg;

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));

		try {
			if (message == null || userKey == null) {
				logger.error(LoggerMessages.getMessage("nullUserORMessage",methodName,String.valueOf(message), userKey));
				return false;
			}
			// Keys missing from the map yield null fields, which go to the constructor as they
			// are. For example, a map holding only processId and action produces a message with
			// four null fields. Note that objKey is read from the resourceKey entry.
			String processId = (String)((HashMap)message).get("processId");
			String provUserKey = (String)((HashMap)message).get("provUserKey");
			String objKey = (String)((HashMap)message).get("resourceKey");
	    	String opsKey = (String)((HashMap)message).get("opsKey");
	    	String action = (String)((HashMap)message).get("action");
	    	String request = (String)((HashMap)message).get("request");
	    	
			xlMsg = new ProcessOfflineMessage(userKey, processId, provUserKey, objKey, opsKey, action, request);
			((AsyncService) Platform.getService(AsyncService.class)).submit(xlMsg);
			
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));				
			return true;
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("DataErrorIn", e.getMessage(), methodName), e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));		
		return false;
	    
	}
}
