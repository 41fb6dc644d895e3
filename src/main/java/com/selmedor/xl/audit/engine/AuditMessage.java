/*
 * Serializable record of one transaction's effect on one auditee. The constructor fixes the
 * caller, method, transaction id and kind of message. The sender sets the auditor name and epoch
 * afterwards, as AuditSnapshotRequest does before it processes or stores the message, and deltas
 * are appended one by one. AuditMessageProcessor later groups the deltas by auditee, keeping their
 * order.
 */
package com.selmedor.xl.audit.engine;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * The changes one transaction made to one auditee, for one auditor. The audit engine collects the
 * deltas while the transaction runs, stamps the message when the transaction finishes and stores it
 * serialized in AUD_JMS, where the auditor later picks it up. A message that is not a delta audit
 * asks the auditor to rebuild the auditee's profile (snapshot) instead of applying changes.
 */
public class AuditMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String method;
    private final String api;
    private final String username;
    private final String txID;
    /**
     * False makes the message a rebuild request: its deltas only name auditees, and the profile is
     * rebuilt from the database.
     */
    private final boolean deltaAudit;
    private String auditorName;
    /**
     * Time of the changes; AuditMessageProcessor writes it into the auditee's row.
     */
    private Timestamp auditEpoch;
    /**
     * Serialized with the message, so every delta added must be serializable or storing the
     * message fails.
     */
    private final List<AuditDelta> auditDeltas = new ArrayList<AuditDelta>();

    public AuditMessage(String method, String api, String username, String txID, boolean deltaAudit) {
        this.method = method;
        this.api = api;
        this.username = username;
        this.txID = txID;
        this.deltaAudit = deltaAudit;
    }

    public String getMethod() {
        return method;
    }

    public String getAPI() {
        return api;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The id of the transaction that made the changes.
     */
    public String getTxID() {
        return txID;
    }

    public boolean isDeltaAudit() {
        return deltaAudit;
    }

    public String getAuditorName() {
        return auditorName;
    }

    public void setAuditorName(String auditorName) {
        this.auditorName = auditorName;
    }

    public Timestamp getAuditEpoch() {
        return auditEpoch;
    }

    public void setAuditEpoch(Timestamp auditEpoch) {
        this.auditEpoch = auditEpoch;
    }

    public void addAuditDelta(AuditDelta delta) {
        auditDeltas.add(delta);
    }

    /**
     * The deltas in the order they were added; the list is the message's own.
     */
    public List<AuditDelta> getAuditDeltas() {
        return auditDeltas;
    }
}
