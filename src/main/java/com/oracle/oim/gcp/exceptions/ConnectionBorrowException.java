/*
 * Checked exception declared by GenericPool.borrowConnectionFromPool; ConnectionService wraps it
 * in a ConnectionServiceException that names the IT resource.
 */
package com.oracle.oim.gcp.exceptions;

/**
 * No connection could be borrowed from a connection pool.
 */
public class ConnectionBorrowException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConnectionBorrowException(String message) {
        super(message);
    }

    public ConnectionBorrowException(String message, Throwable cause) {
        super(message, cause);
    }
}
