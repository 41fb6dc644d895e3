/*
 * Checked exception raised by AuditMessageProcessor; its apply and regenerate wrap any other
 * failure in it and keep the cause.
 */
package com.selmedor.xl.audit.exceptions;

/**
 * An auditor could not apply a message to the audit repository (reading or writing the auditee's
 * snapshot failed); the message stays queued.
 */
public class AuditMsgProcessingFailedException extends Exception {

    private static final long serialVersionUID = 1L;

    public AuditMsgProcessingFailedException(String message) {
        super(message);
    }

    public AuditMsgProcessingFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
