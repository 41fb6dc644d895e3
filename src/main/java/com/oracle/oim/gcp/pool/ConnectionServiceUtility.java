/*
 * Drops the pools of given IT resources so that ConnectionService rebuilds them from fresh
 * parameters on next use.
 */
package com.oracle.oim.gcp.pool;

import java.util.Collection;
import java.util.Iterator;

/**
 * Keeps the connection pools of IT resources in step with their settings.
 */
public class ConnectionServiceUtility {

    /**
     * The keys of the IT resources whose settings the work on this thread changes (an import
     * gathers them, then refreshes their pools once at the end).
     */
    public static final ThreadLocal gcpThreadLocal = new ThreadLocal();

    /**
     * Drops the pool of each IT resource key, so that it is built again from the resource's
     * current settings when a connection is next asked for.
     */
    public void refreshBulkPool(Collection itResKeys) {
        for (Iterator iter = itResKeys.iterator(); iter.hasNext();) {
            // Each key goes through toString and trim, so Long or String keys both work; a
            // non-numeric key throws NumberFormatException, leaving the pools of later keys in
            // place.
            PoolFactory.getInstance().removePool(Long.parseLong(iter.next().toString().trim()));
        }
    }
}
