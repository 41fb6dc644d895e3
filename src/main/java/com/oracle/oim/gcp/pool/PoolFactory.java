/*
 * A single instance holds a Hashtable from IT resource key to pool. getPool builds and starts a
 * UCPPool on first request, and removePool forgets it. The next getPool then builds a fresh pool
 * from the configuration it is given.
 */
package com.oracle.oim.gcp.pool;

import com.oracle.oim.gcp.exceptions.ConnectionPoolInitException;
import com.oracle.oim.gcp.ucp.UCPPool;

import java.util.Hashtable;

/**
 * The one registry of the server's connection pools, by IT resource key. A pool that has been
 * destroyed takes itself out of it.
 */
public class PoolFactory {

    private static final PoolFactory instance = new PoolFactory();

    private final Hashtable pools = new Hashtable();

    private PoolFactory() {
    }

    public static PoolFactory getInstance() {
        return instance;
    }

    /**
     * The pool of the configuration's IT resource; the first call for a resource builds and starts
     * it from the configuration.
     */
    public synchronized GenericPool getPool(PoolConfiguration poolConfig) throws ConnectionPoolInitException {
        Long key = Long.valueOf(poolConfig.getItResourceKey());
        GenericPool pool = (GenericPool) pools.get(key);
        if (pool == null) {
            pool = new UCPPool();
            // Initialisation runs before put, so a pool that fails to start is never registered
            // and the next call tries again; getPool is synchronized so two first calls cannot
            // both build one.
            pool.initializePool(poolConfig);
            pools.put(key, pool);
        }
        return pool;
    }

    /**
     * Forgets the pool of the IT resource; nothing happens when there is none.
     */
    public void removePool(long itResourceKey) {
        pools.remove(Long.valueOf(itResourceKey));
    }
}
