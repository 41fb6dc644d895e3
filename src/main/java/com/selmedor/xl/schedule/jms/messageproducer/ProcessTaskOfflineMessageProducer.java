/*
 * Submits a ProcessTaskOfflineMessage that the caller has already built, passed in as the payload,
 * to the platform AsyncService. It is called through MessageProducer.sendMessage, and userKey
 * takes part only in the null check and the error log. Returns true once submit returns, and false
 * for null arguments or any exception.
 */
package com.selmedor.xl.schedule.jms.messageproducer;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.schedule.jms.messagetype.ProcessTaskOfflineMessage;
import com.selmedor.xl.util.logging.LoggerMessages;

import oracle.iam.platform.Platform;
import oracle.iam.platform.async.AsyncService;
import oracle.iam.platform.async.AsyncTask;

public class ProcessTaskOfflineMessageProducer extends MessageProducer
{
	private static Logger logger			= Logger.getLogger("Xellerate.JMS");
	
	@Override
	public boolean sendMessageImpl(Object message, String userKey)
	{
		
		String methodName = "ProcessTaskOfflineMessageProducer/sendMessage";
		AsyncTask xlMsg;

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));

		try {
			if (message == null || userKey == null) {
				logger.error(LoggerMessages.getMessage("nullUserORMessage",methodName,String.valueOf(message), userKey));
				return false;
			}
			
			// A payload of any other type throws ClassCastException here; the catch logs it and
			// the method falls through to return false.
			xlMsg = (ProcessTaskOfflineMessage) message;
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
