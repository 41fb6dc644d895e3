/*
 * Checked exception declared by GenericPool.destroyPool, carrying a message and, where a
 * lower-level failure lies behind it, that cause.
 */
package com.oracle.oim.gcp.exceptions;

/**
 * A connection pool could not be destroyed, or was only marked to be destroyed once its borrowed connections come back.
 */
public class ConnectionPoolDestroyException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConnectionPoolDestroyException(String message) {
        super(message);
    }

    public ConnectionPoolDestroyException(String message, Throwable cause) {
        super(message, cause);
    }
}
