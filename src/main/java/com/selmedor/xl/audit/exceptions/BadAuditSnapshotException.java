/*
 * Checked exception with only a message; IAuditor's message methods declare it so that the engine
 * can react to a bad snapshot.
 */
package com.selmedor.xl.audit.exceptions;

/**
 * The auditee's stored snapshot is missing or cannot take the message's changes; the engine then
 * has the auditor build a fresh one.
 */
public class BadAuditSnapshotException extends Exception {

    private static final long serialVersionUID = 1L;

    public BadAuditSnapshotException(String message) {
        super(message);
    }
}
