/*
 * Checked exception for processor failures, with an optional cause;
 * AuditDataProcessor.processAuditData declares it.
 */
package com.selmedor.xl.audit.exceptions;

/**
 * An audit data processor could not bring the audit data it was given into its report tables.
 */
public class AuditDataProcessingFailedException extends Exception {

    private static final long serialVersionUID = 1L;

    public AuditDataProcessingFailedException(String message) {
        super(message);
    }

    public AuditDataProcessingFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
