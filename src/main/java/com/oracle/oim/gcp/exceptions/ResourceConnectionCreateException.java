/*
 * Declared by ResourceConnection.createConnection; it takes only a cause, so its message is the
 * cause's toString.
 */
package com.oracle.oim.gcp.exceptions;

/**
 * A ResourceConnection could not open its physical connection to the target.
 */
public class ResourceConnectionCreateException extends Exception {

    private static final long serialVersionUID = 1L;

    public ResourceConnectionCreateException(Throwable cause) {
        super(cause);
    }
}
