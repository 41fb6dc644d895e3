/*
 * Declared by GenericPool.initializePool and refreshPool and passed on by PoolFactory.getPool;
 * ConnectionService wraps it with the IT resource key.
 */
package com.oracle.oim.gcp.exceptions;

/**
 * A connection pool could not be set up, started or refreshed from its configuration.
 */
public class ConnectionPoolInitException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConnectionPoolInitException(String message) {
        super(message);
    }

    public ConnectionPoolInitException(String message, Throwable cause) {
        super(message, cause);
    }
}
