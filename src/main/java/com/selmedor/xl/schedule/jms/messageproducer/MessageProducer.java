/*
 * Base class for the producers: callers use sendMessage, which delegates to the subclass's
 * sendMessageImpl. If APITaskLocal.isMDB() is true, the call is wrapped in runAs on the login
 * session from the utility factory for db; otherwise it runs directly on the calling thread.
 */
package com.selmedor.xl.schedule.jms.messageproducer;

import Thor.API.Exceptions.tcAPIException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.util.APITaskLocal;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.security.PrivilegedAction;

public abstract class MessageProducer {

    private static Logger logger = Logger.getLogger("Xellerate.JMS");

    protected abstract boolean sendMessageImpl(Object message, String user);

    public boolean sendMessage(final Object message, final String user,
	    tcDataProvider db) {

	if (APITaskLocal.isMDB()) {
	    try {
		Boolean ret = (Boolean) APITaskLocal.getUtilityFactory(db)
		        .getLoginSession().runAs(new PrivilegedAction() {
			    @Override
			    public Object run() {
				return new Boolean(sendMessageImpl(message, user));
			    }
			});
		return ret.booleanValue();
	    } catch (tcAPIException e) {
		logger.error(LoggerMessages.getMessage("DataErrorIn",
		        e.getMessage(), "MessageProducer/sendMessage"), e);
		return false;
	    }
	}
	return sendMessageImpl(message, user);
    }
}
