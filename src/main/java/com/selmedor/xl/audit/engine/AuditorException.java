/*
 * Checked exception carrying only a message, raised when an auditor definition cannot be used.
 */
package com.selmedor.xl.audit.engine;

/**
 * An auditor's definition (the metadata XML of its AUD row) cannot be used, for example when it
 * names no auditor.
 */
public class AuditorException extends Exception {

    private static final long serialVersionUID = 1L;

    public AuditorException(String message) {
        super(message);
    }
}
