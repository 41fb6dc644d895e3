/*
 * Takes a request key as text and selects the request only when its stage flag is 1. It sets the
 * flag to 2 and saves the request through tcREQ. Like the other producers, it keeps the caller's
 * data provider in a field for sendMessageImpl. A failed save leads to a new tcRQC comment row,
 * and a failure to save that comment is only logged; either way the method returns false, as it
 * does for null input and any exception.
 */
package com.selmedor.xl.schedule.jms.messageproducer;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcREQ;
import com.selmedor.xl.dataobj.tcRQC;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

/**
 * Hands a received request (its req_key) to the request approval consumer, which initiates the
 * request's approval as the Initiate Request Approval task does: a request still at stage 1
 * (Request Received) is moved to stage 2, and saving it starts the approval process. When that
 * save fails, an Admin comment naming the request is recorded and the message counts as not
 * delivered. A request at any other stage, or one that is gone, is left alone.
 * <p>
 * This server runs in one JVM with no message server, so a message is delivered as it is sent: the
 * consumer runs at once on the sending thread, with the sender's data provider.
 */
public class RequestApprovalMessageProducer extends MessageProducer {

    private static Logger logger = Logger.getLogger("Xellerate.JMS");

    /**
     * Holds the provider from the latest sendMessage; sendMessageImpl queries through it and casts
     * it to tcOrbServerObject.
     */
    private tcDataProvider dataBase;

    public boolean sendMessage(Object message, String user, tcDataProvider db) {
        dataBase = db;
        return super.sendMessage(message, user, db);
    }

    protected boolean sendMessageImpl(Object message, String user) {
        String methodName = "RequestApprovalMessageProducer/sendMessage";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        if (message == null || user == null) {
            logger.error(LoggerMessages.getMessage("nullUserORMessage", methodName, String.valueOf(message), user));
            return false;
        }
        try {
            PreparedStatementUtil query = new PreparedStatementUtil();
            // The stage test is part of the query, so a request at another stage and a missing
            // request both give no row and return true without a log entry.
            query.setStatement(dataBase, "select req_key, req_number, req_rowver from req where req_stage_flag=1 and req_key=?");
            query.setLong(1, Long.parseLong(message.toString().trim()));
            query.execute();
            tcDataSet request = query.getDataSet();
            if (request.getRowCount() == 0) {
                return true;
            }
            request.goToRow(0);
            tcREQ req = new tcREQ((tcOrbServerObject) dataBase, request.getString("req_key"), request.getByteArray("req_rowver"));
            // Only the stage flag is changed before save; tcREQ is built with the key and rowver
            // read above.
            req.setInt("req_stage_flag", 2);
            if (req.save()) {
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
                return true;
            }
            logger.error(LoggerMessages.getMessage("RequestApprovalInitErr", request.getString("req_number")));
            // Built with a null key and an empty rowver, then given the request key, the message
            // text and type Admin before save.
            tcRQC comment = new tcRQC((tcOrbServerObject) dataBase, null, new byte[0]);
            comment.setString("req_key", request.getString("req_key"));
            comment.setString("rqc_comment", "Unable to initiate request approval for Request ID: " + request.getString("req_number"));
            comment.setString("rqc_type", "Admin");
            if (!comment.save()) {
                logger.error(LoggerMessages.getMessage("RequestApprovalSaveCommentErr", request.getString("req_number")));
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("DataErrorIn", e.getMessage(), methodName), e);
        }
        return false;
    }
}
