/*
 * The only checked exception ConnectionService throws, whether the pool fails to start, borrow or
 * release or the IT resource parameters are missing or unreadable.
 */
package com.oracle.oim.gcp.exceptions;

/**
 * The connection service could not lend a connection of an IT resource's pool, or take one back.
 */
public class ConnectionServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConnectionServiceException(String message) {
        super(message);
    }

    public ConnectionServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
