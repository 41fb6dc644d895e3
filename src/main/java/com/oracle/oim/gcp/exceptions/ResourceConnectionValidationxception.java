/*
 * Checked exception with a message and, optionally, the lower-level failure that made the pooled
 * connection count as unusable.
 */
package com.oracle.oim.gcp.exceptions;

/**
 * A pooled ResourceConnection was found no longer usable when checked.
 */
public class ResourceConnectionValidationxception extends Exception {

    private static final long serialVersionUID = 1L;

    public ResourceConnectionValidationxception(String message) {
        super(message);
    }

    public ResourceConnectionValidationxception(String message, Throwable cause) {
        super(message, cause);
    }
}
