/*
 * Submits an already built AttestationWorkFlowTaskMessage, passed in as the payload, to the
 * platform AsyncService. No message is built from raw fields here; the payload is only cast, so
 * userKey takes part only in the null check and the error log. Returns true after a successful
 * submit and false otherwise.
 */
package com.selmedor.xl.schedule.jms.messageproducer;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.schedule.jms.messagetype.AttestationWorkFlowTaskMessage;
import com.selmedor.xl.util.logging.LoggerMessages;

import oracle.iam.platform.Platform;
import oracle.iam.platform.async.AsyncService;
import oracle.iam.platform.async.AsyncTask;

public class AttestationWorkflowOfflineMessageProducer extends MessageProducer
{
	private static Logger logger			= Logger.getLogger("Xellerate.JMS");

	@Override
	public boolean sendMessageImpl(Object message, String userKey)
	{
		String methodName = "AttestationWorkflowOfflineMessageProducer/sendMessage";
		AsyncTask xlMsg;

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));

		try {
			if (message == null || userKey == null) {
				logger.error(LoggerMessages.getMessage("nullUserORMessage",methodName,String.valueOf(message), userKey));
				return false;
			}

			// Any payload that is not an AttestationWorkFlowTaskMessage fails this cast and ends
			// in the catch, which returns false.
			xlMsg = (AttestationWorkFlowTaskMessage) message;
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
