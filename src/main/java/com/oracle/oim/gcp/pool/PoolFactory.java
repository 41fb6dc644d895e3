package com.oracle.oim.gcp.pool;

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
     * Forgets the pool of the IT resource; nothing happens when there is none.
     */
    public void removePool(long itResourceKey) {
        pools.remove(Long.valueOf(itResourceKey));
    }
}
