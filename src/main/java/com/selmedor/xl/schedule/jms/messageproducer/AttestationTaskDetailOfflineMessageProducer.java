/*
 * Builds an AttestationTaskDetailMessage from the user key and a String array payload and submits
 * it to the platform AsyncService. It is invoked through MessageProducer.sendMessage and returns
 * true once submit returns without throwing. Null arguments or any exception give false.
 */
package com.selmedor.xl.schedule.jms.messageproducer;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.schedule.jms.messagetype.AttestationTaskDetailMessage;
import com.selmedor.xl.util.logging.LoggerMessages;

import oracle.iam.platform.Platform;
import oracle.iam.platform.async.AsyncService;
import oracle.iam.platform.async.AsyncTask;

public class AttestationTaskDetailOfflineMessageProducer extends MessageProducer
{
	private static Logger logger			= Logger.getLogger("Xellerate.JMS");
	
	@Override
	public boolean sendMessageImpl(Object message, String userKey)
	{		
		String methodName = "AttestationTaskOfflineMessageProducer/sendMessage";
		AsyncTask xlMsg;
		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));

		try {
			if (message == null || userKey == null) {
				logger.error(LoggerMessages.getMessage("nullUserORMessage",methodName,String.valueOf(message), userKey));
				return false;
			}
			
			// The payload must be a String[]; a single String or any other type throws
			// ClassCastException, which the catch below logs and turns into false.
			xlMsg = new AttestationTaskDetailMessage(userKey, (String[]) message);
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
