/*
 * Wraps a String payload and the user key in an AttestationRequestMessage and submits it to the
 * platform AsyncService. It is reached through MessageProducer.sendMessage, which may run it under
 * a login session, and returns true once submit returns. Null arguments, a payload that is not a
 * String, or any exception during construction or submission give false.
 */
package com.selmedor.xl.schedule.jms.messageproducer;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.schedule.jms.messagetype.AttestationRequestMessage;
import com.selmedor.xl.util.logging.LoggerMessages;

import oracle.iam.platform.Platform;
import oracle.iam.platform.async.AsyncService;
import oracle.iam.platform.async.AsyncTask;

public class AttestationRequestOfflineMessageProducer extends MessageProducer
{
	private static Logger logger			= Logger.getLogger("Xellerate.JMS");

	@Override
	public boolean sendMessageImpl(Object message, String userKey)
	{
		String methodName = "AttestationRequestOfflineMessageProducer/sendMessage";
		AsyncTask xlMsg;
		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));

		try {
			// Null input returns false before either exit debug line runs, so only the error is
			// logged.
			if (message == null || userKey == null) {
				logger.error(LoggerMessages.getMessage("nullUserORMessage",methodName,String.valueOf(message), userKey));
				return false;
			}
			
			xlMsg = new AttestationRequestMessage(userKey, (String) message);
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
