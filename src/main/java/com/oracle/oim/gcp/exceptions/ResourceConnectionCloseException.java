/*
 * Declared by ResourceConnection.closeConnection; it takes only a cause, so its message is the
 * cause's toString.
 */
package com.oracle.oim.gcp.exceptions;

/**
 * A ResourceConnection could not close its physical connection to the target.
 */
public class ResourceConnectionCloseException extends Exception {

    private static final long serialVersionUID = 1L;

    public ResourceConnectionCloseException(Throwable cause) {
        super(cause);
    }
}
