/*
 * Holds the pool settings. The constructor sets them once, the pool reads them through getters,
 * and deepCopy overwrites all of them. The constructor keeps the caller's parameter map itself,
 * not a copy; deepCopy is the only path that makes a separate map. The size getters apply the
 * one-connection cap when read rather than storing it, so the configured sizes are kept and come
 * back unchanged once the flag is cleared.
 */
package com.oracle.oim.gcp.pool;

import java.util.HashMap;

/**
 * The settings of the connection pool of one IT resource: the IT resource key, the class of the
 * connector's ResourceConnection, the IT resource parameters a connection is opened with (field
 * name to value), the pool sizes and timeouts (in seconds), whether a connection is checked when
 * it is lent, and whether the target takes only one connection at a time. For such a target the
 * sizes read back are at most one, whatever sizes were configured.
 */
public class PoolConfiguration {

    private long itResourceKey;
    private String resourceConnectionClassDef;
    /**
     * Values are the strings read for the IT resource, null for a field with neither value nor
     * default; ConnectionService passes its whole map, so the pool settings are in it too.
     */
    private HashMap itResourceInfoMap;
    private int initialPoolSize;
    private int minPoolSize;
    private int maxPoolSize;
    private int abandonedConnectionTimeout;
    private int inactiveConnectionTimeout;
    private int timeoutCheckInterval;
    private int connectionWaitTimeout;
    private boolean validateConnectionOnBorrow;
    private boolean targetSupportsOnlyOneConn;

    public PoolConfiguration(long itResourceKey, String resourceConnectionClassDef, HashMap itResourceInfoMap,
                             int initialPoolSize, int minPoolSize, int maxPoolSize,
                             int abandonedConnectionTimeout, int inactiveConnectionTimeout,
                             int timeoutCheckInterval, int connectionWaitTimeout,
                             boolean validateConnectionOnBorrow, boolean targetSupportsOnlyOneConn) {
        this.itResourceKey = itResourceKey;
        this.resourceConnectionClassDef = resourceConnectionClassDef;
        // Stored by reference, so later changes by the caller show through getItResourceInfoMap.
        this.itResourceInfoMap = itResourceInfoMap;
        this.initialPoolSize = initialPoolSize;
        this.minPoolSize = minPoolSize;
        this.maxPoolSize = maxPoolSize;
        this.abandonedConnectionTimeout = abandonedConnectionTimeout;
        this.inactiveConnectionTimeout = inactiveConnectionTimeout;
        this.timeoutCheckInterval = timeoutCheckInterval;
        this.connectionWaitTimeout = connectionWaitTimeout;
        this.validateConnectionOnBorrow = validateConnectionOnBorrow;
        this.targetSupportsOnlyOneConn = targetSupportsOnlyOneConn;
    }

    /**
     * Takes every setting of the other configuration; the parameter map is copied, so a later
     * change to the other's map does not reach this one.
     */
    public void deepCopy(PoolConfiguration other) {
        this.itResourceKey = other.itResourceKey;
        this.resourceConnectionClassDef = other.resourceConnectionClassDef;
        // A null map stays null rather than becoming empty; only the map is new, its keys and
        // values are the same objects.
        this.itResourceInfoMap = other.itResourceInfoMap == null ? null : new HashMap(other.itResourceInfoMap);
        this.initialPoolSize = other.initialPoolSize;
        this.minPoolSize = other.minPoolSize;
        this.maxPoolSize = other.maxPoolSize;
        this.abandonedConnectionTimeout = other.abandonedConnectionTimeout;
        this.inactiveConnectionTimeout = other.inactiveConnectionTimeout;
        this.timeoutCheckInterval = other.timeoutCheckInterval;
        this.connectionWaitTimeout = other.connectionWaitTimeout;
        this.validateConnectionOnBorrow = other.validateConnectionOnBorrow;
        this.targetSupportsOnlyOneConn = other.targetSupportsOnlyOneConn;
    }

    public long getItResourceKey() {
        return itResourceKey;
    }

    public String getResourceConnectionClassDef() {
        return resourceConnectionClassDef;
    }

    public HashMap getItResourceInfoMap() {
        // Returns the live map, so a change made through it changes this configuration's
        // parameters.
        return itResourceInfoMap;
    }

    public int getInitialPoolSize() {
        // With the flag set, a configured 5 reads as 1 and 0 stays 0; without it the value passes
        // through unchecked against the maximum.
        return targetSupportsOnlyOneConn ? Math.min(initialPoolSize, 1) : initialPoolSize;
    }

    public int getMinPoolSize() {
        return targetSupportsOnlyOneConn ? Math.min(minPoolSize, 1) : minPoolSize;
    }

    public int getMaxPoolSize() {
        // With the flag set this reads as 1 whatever was configured, even 0; without it nothing
        // here checks that min is at most max.
        return targetSupportsOnlyOneConn ? 1 : maxPoolSize;
    }

    public int getAbandonedConnectionTimeout() {
        return abandonedConnectionTimeout;
    }

    public int getInactiveConnectionTimeout() {
        return inactiveConnectionTimeout;
    }

    public int getTimeoutCheckInterval() {
        return timeoutCheckInterval;
    }

    public int getConnectionWaitTimeout() {
        return connectionWaitTimeout;
    }

    public boolean isValidateConnectionOnBorrow() {
        return validateConnectionOnBorrow;
    }

    public boolean isTargetSupportsOnlyOneConn() {
        return targetSupportsOnlyOneConn;
    }

    /**
     * The only setting that can change after construction; the size getters follow it at once.
     */
    public void setTargetSupportsOnlyOneConn(boolean targetSupportsOnlyOneConn) {
        this.targetSupportsOnlyOneConn = targetSupportsOnlyOneConn;
    }
}
