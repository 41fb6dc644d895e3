/*
 * Builds a profile rebuild request for one auditee and either runs it at once or stores it as an
 * AUD_JMS row. createSnapShot first finds the loaded auditor matching the class name. It then
 * fills a non-delta AuditMessage with a random transaction id, the caller's login and the current
 * time, and finally hands it to updateAuditProfile or inserts it. Every failure is logged and
 * returned as false; nothing is thrown.
 */
package com.selmedor.xl.audit.engine;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.exceptions.BadAuditSnapshotException;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.security.SecureRandom;
import java.sql.Timestamp;
import java.util.Iterator;

/**
 * Asks an auditor for a new snapshot of one auditee's profile. The request is an AuditMessage that
 * is not a delta audit, carrying one delta that names the auditee; the auditor answers it with
 * updateAuditProfile, which rebuilds the profile from the current data. Online the auditor handles
 * it at once; otherwise it is queued in AUD_JMS like the messages of a finished transaction.
 */
public class AuditSnapshotRequest {

    private static final Logger logger = Logger.getLogger("Xellerate.Auditor");
    /**
     * One shared generator for the random transaction ids of all requests.
     */
    private static final SecureRandom random = new SecureRandom();

    /**
     * Eight placeholders, bound in column order below.
     */
    private static final String INSERT_AUD_JMS = "insert into AUD_JMS (AUD_JMS_KEY, AUD_CLASS, IDENTIFIER, JMS_VALUE, "
            + "DELAY, FAILED, CREATE_DATE, UPDATE_DATE) values (?,?,?,?,?,?,?,?)";

    /**
     * @param auditorClass class name of the auditor (among those the engine loaded from AUD) that
     *                     keeps the profile; a subclass of it also answers
     * @param sourceAPI    the class asking, recorded in the message
     */
    public static boolean createSnapShot(String auditorClass, String sourceAPI, long auditeeKey, tcDataProvider database,
            boolean online) {
        String auditee = String.valueOf(auditeeKey);
        try {
            IAuditor auditor = findAuditor(auditorClass, database);
            if (auditor == null) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AuditSnapshotRequest/createSnapShot",
                        "No auditor of class " + auditorClass + " is registered in AUD"));
                return false;
            }
            // The request gets its own transaction id: 20 random bytes in base-16 form, which is
            // 40 characters.
            byte[] txBytes = new byte[20];
            random.nextBytes(txBytes);
            AuditMessage message = new AuditMessage("createSnapShot", sourceAPI, database.getUserLogin(),
                    AuditEngine.encodeBase16(txBytes), false);
            message.setAuditorName(auditor.getAuditorName());
            AuditDelta delta = new AuditDelta();
            // The single delta carries only the auditee id, which is all that
            // AuditMessageProcessor.updateAuditProfile reads from it.
            delta.setAuditeeID(auditee);
            message.addAuditDelta(delta);
            // One time serves as the message epoch and as both row dates.
            Timestamp epoch = new Timestamp(System.currentTimeMillis());
            message.setAuditEpoch(epoch);

            if (online) {
                // Online, nothing is stored, and the result is the auditor's own.
                return auditor.updateAuditProfile(message, database);
            }
            PreparedStatementUtil insert = new PreparedStatementUtil();
            insert.setStatement(database, INSERT_AUD_JMS);
            insert.setPrimaryKey(1, "AUD_JMS_KEY");
            insert.setString(2, auditor.getAuditorName());
            insert.setString(3, auditee);
            // The whole message goes into JMS_VALUE in serialized form.
            insert.setBlob(4, message);
            insert.setInt(5, 1);
            insert.setString(6, "0");
            insert.setTimeStamp(7, epoch);
            insert.setTimeStamp(8, epoch);
            insert.executeUpdate(1);
            // Success only when exactly one row was inserted.
            return insert.getRowsUpdated() == 1;
        } catch (BadAuditSnapshotException e) {
            // A bad snapshot is logged with its own message; any other failure is logged with the
            // auditee named.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AuditSnapshotRequest/createSnapShot", e.getMessage()), e);
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "AuditSnapshotRequest/createSnapShot",
                    "Snapshot of " + auditee + " failed: " + e.getMessage()), e);
        }
        return false;
    }

    private static IAuditor findAuditor(String auditorClass, tcDataProvider database) {
        Iterator auditors = AuditEngine.getAuditEngine(database).getAuditors().values().iterator();
        while (auditors.hasNext()) {
            Object auditor = auditors.next();
            // Walks up the class chain, so an auditor whose superclass has the requested name also
            // matches; the first auditor the iteration reaches wins.
            for (Class c = auditor.getClass(); c != null; c = c.getSuperclass()) {
                if (c.getName().equals(auditorClass)) {
                    return (IAuditor) auditor;
                }
            }
        }
        return null;
    }
}
