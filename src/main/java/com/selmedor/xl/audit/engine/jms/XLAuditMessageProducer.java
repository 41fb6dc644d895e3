/*
 * Adapter from the generic MessageProducer to the audit engine. sendMessage records the data
 * provider and delegates to the base class. sendMessageImpl checks the string array and runs
 * AuditEngine.processOfflineNew for the named starting key, auditee and auditor.
 */
package com.selmedor.xl.audit.engine.jms;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.schedule.jms.messageproducer.MessageProducer;
import com.selmedor.xl.util.logging.LoggerMessages;

/**
 * Hands an audit message to its consumer. The message names stored AUD_JMS rows rather than
 * carrying them: { aud_jms_key to start from, auditee (identifier), auditor (aud_class) } and
 * optionally the highest aud_jms_key the run may reach. The consumer applies the auditee's pending
 * rows in order through AuditEngine.processOfflineNew.
 * <p>
 * This server runs in one JVM with no message server, so a message is delivered as it is sent: the
 * consumer runs at once on the sending thread, with the sender's data provider. The result of the
 * run is what sendMessage returns.
 */
public class XLAuditMessageProducer extends MessageProducer {

    private static Logger logger = Logger.getLogger("Xellerate.JMS");

    /**
     * The provider of the current send, passed from sendMessage to sendMessageImpl through the
     * instance; every send on this producer shares it.
     */
    private tcDataProvider dataBase;

    public boolean sendMessage(Object message, String user, tcDataProvider db) {
        // Stored before delegating, because sendMessageImpl receives no provider.
        dataBase = db;
        return super.sendMessage(message, user, db);
    }

    protected boolean sendMessageImpl(Object message, String user) {
        String methodName = "XLAuditMessageProducer/sendMessage";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        // Bad input is logged and returned as false, never thrown.
        if (message == null || user == null) {
            logger.error(LoggerMessages.getMessage("nullUserORMessage", methodName, String.valueOf(message), user));
            return false;
        }
        if (!(message instanceof String[]) || ((String[]) message).length < 3) {
            logger.error(LoggerMessages.getMessage("DataErrorIn", "audit message must name key, auditee and auditor", methodName));
            return false;
        }
        String[] keys = (String[]) message;
        // A fourth element sets the highest key. With only three, null is passed as the maximum,
        // and any elements after the fourth are ignored.
        String maxAudJmsKey = keys.length > 3 ? keys[3] : null;
        boolean processed = AuditEngine.getAuditEngine(dataBase).processOfflineNew(keys[0], keys[1], keys[2], maxAudJmsKey, dataBase);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
        return processed;
    }
}
