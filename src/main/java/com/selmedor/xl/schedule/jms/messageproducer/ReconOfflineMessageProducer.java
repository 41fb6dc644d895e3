/*
 * Takes an event key as text and reads the event's row. When the status is Event Received, it
 * builds a tcRCE from that row and returns what finishDataReceived returns. sendMessage stores the
 * caller's data provider in a field and then calls MessageProducer.sendMessage, because
 * sendMessageImpl takes no provider and queries through that field. A missing event or one not in
 * the received state returns true and counts as handled; bad input and any exception return false.
 */
package com.selmedor.xl.schedule.jms.messageproducer;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcRCE;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

/**
 * Hands a reconciliation event (its rce_key) to the offline reconciliation consumer, which
 * processes the event as processReconciliationEvent does: an event still in "Event Received" has
 * its data sorted and is matched (tcRCE.finishDataReceived); an event in any other state, or one
 * that is gone, is left alone.
 * <p>
 * This server runs in one JVM with no message server, so a message is delivered as it is sent: the
 * consumer runs at once on the sending thread, with the sender's data provider.
 */
public class ReconOfflineMessageProducer extends MessageProducer {

    private static Logger logger = Logger.getLogger("Xellerate.JMS");

    /**
     * Set on every sendMessage and read by sendMessageImpl; it must be a tcOrbServerObject for the
     * tcRCE to be built.
     */
    private tcDataProvider dataBase;

    public boolean sendMessage(Object message, String user, tcDataProvider db) {
        dataBase = db;
        return super.sendMessage(message, user, db);
    }

    protected boolean sendMessageImpl(Object message, String user) {
        String methodName = "ReconOfflineMessageProducer/sendMessage";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        if (message == null || user == null) {
            logger.error(LoggerMessages.getMessage("nullUserORMessage", methodName, String.valueOf(message), user));
            return false;
        }
        try {
            // The key is the trimmed text of the message, so " 42" reads as 42; text that is not a
            // long throws and ends as false.
            long rceKey = Long.parseLong(message.toString().trim());
            PreparedStatementUtil query = new PreparedStatementUtil();
            query.setStatement(dataBase, "select rce_key, rce_status, rce_rowver from rce where rce_key=?");
            query.setLong(1, rceKey);
            query.execute();
            tcDataSet event = query.getDataSet();
            if (event.getRowCount() == 0) {
                logger.warn(LoggerMessages.getMessage("recEventDoesNotExist", Long.toString(rceKey)));
                return true;
            }
            event.goToRow(0);
            if (!event.getString("rce_status").equalsIgnoreCase("Event Received")) {
                logger.warn(LoggerMessages.getMessage("recEventNotInRecievedState", Long.toString(rceKey)));
                return true;
            }
            tcRCE rce = new tcRCE((tcOrbServerObject) dataBase, event.getString("rce_key"), event.getByteArray("rce_rowver"));
            boolean processed = rce.finishDataReceived();
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
            return processed;
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("DataErrorIn", e.getMessage(), methodName), e);
        }
        return false;
    }
}
