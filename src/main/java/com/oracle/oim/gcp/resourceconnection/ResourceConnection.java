/*
 * The contract a connector implements so that the pool can open and close target connections
 * without knowing what kind they are.
 */
package com.oracle.oim.gcp.resourceconnection;

import com.oracle.oim.gcp.exceptions.ResourceConnectionCloseException;
import com.oracle.oim.gcp.exceptions.ResourceConnectionCreateException;

import java.util.HashMap;

/**
 * A pooled connection to a target system. The pool instantiates the connector's class by name,
 * then asks it for a connection opened from the IT resource parameters, and closes it when the
 * pool drops it.
 */
public interface ResourceConnection {

    /**
     * Opens the physical connection from the IT resource parameters (field name to value) and
     * returns the connection the pool is to hold.
     */
    public ResourceConnection createConnection(HashMap itResourceParameters) throws ResourceConnectionCreateException;

    /**
     * Failures come back wrapped in ResourceConnectionCloseException, which carries only the
     * cause.
     */
    public void closeConnection() throws ResourceConnectionCloseException;
}
