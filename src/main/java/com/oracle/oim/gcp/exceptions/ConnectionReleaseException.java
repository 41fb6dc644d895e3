/*
 * Declared by GenericPool.returnConnectionToPool; ConnectionService.releaseConnection wraps it
 * after it has already dropped the connection from its lent table.
 */
package com.oracle.oim.gcp.exceptions;

/**
 * A connection could not be given back to its connection pool.
 */
public class ConnectionReleaseException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConnectionReleaseException(String message) {
        super(message);
    }

    public ConnectionReleaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
