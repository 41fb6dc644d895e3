/*
 * UCPPool is the only kind PoolFactory builds, and the factory calls initializePool once, before
 * the pool is registered; ConnectionService afterwards only borrows and returns.
 */
package com.oracle.oim.gcp.pool;

import com.oracle.oim.gcp.exceptions.ConnectionBorrowException;
import com.oracle.oim.gcp.exceptions.ConnectionPoolDestroyException;
import com.oracle.oim.gcp.exceptions.ConnectionPoolInitException;
import com.oracle.oim.gcp.exceptions.ConnectionReleaseException;
import com.oracle.oim.gcp.resourceconnection.ResourceConnection;

/**
 * A pool of connections to the target system of one IT resource: it is set up from a
 * PoolConfiguration, lends ResourceConnections and takes them back, follows a changed
 * configuration, and is destroyed when the IT resource goes.
 */
public interface GenericPool {

    public void initializePool(PoolConfiguration poolConfig) throws ConnectionPoolInitException;

    public ResourceConnection borrowConnectionFromPool() throws ConnectionBorrowException;

    /**
     * The connection must be one this pool lent; ConnectionService keeps to that through its lent
     * table.
     */
    public void returnConnectionToPool(ResourceConnection conn) throws ConnectionReleaseException;

    /**
     * Replaces the configuration initializePool received and fails with the same exception type.
     */
    public void refreshPool(PoolConfiguration updatedPoolConfig) throws ConnectionPoolInitException;

    public void destroyPool() throws ConnectionPoolDestroyException;

    public boolean isPoolConsistent();
}
