/*
 * Stand-in for the connection pool library's pool (package oracle.ucp.common), with the members
 * its callers use. It keeps the physical connections its ConnectionFactoryAdapterBase opens,
 * wrapped for pooling, lends them and takes them back. At start it opens the larger of the
 * initial and the minimum size (at most the maximum); a borrower finding none free gets a new
 * one while fewer than the maximum are open, else waits up to the connection wait timeout
 * (seconds; 0 is no wait) for one to come back. A refresh or a stop closes the free connections
 * at once and the lent ones when they come back. The abandoned and inactive connection timeouts,
 * the timeout check interval, validation on borrow, failover and time to live are kept as set:
 * no background checker runs here.
 */
package oracle.ucp.common;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import oracle.ucp.ConnectionRetrievalInfo;
import oracle.ucp.UniversalConnectionPoolException;
import oracle.ucp.UniversalPooledConnection;

public class UniversalConnectionPoolImpl
{
    private final ConnectionFactoryAdapterBase factory;

    private final LinkedList<UniversalPooledConnection> available = new LinkedList<UniversalPooledConnection>();

    /** Lent connections; TRUE marks one to be closed when it comes back. */
    private final Map<UniversalPooledConnection, Boolean> borrowed =
        new IdentityHashMap<UniversalPooledConnection, Boolean>();

    private ConnectionRetrievalInfo retrievalInfo;
    private boolean running;
    private int initialPoolSize;
    private int minPoolSize;
    private int maxPoolSize = Integer.MAX_VALUE;
    private int connectionWaitTimeout;
    private int abandonedConnectionTimeout;
    private int inactiveConnectionTimeout;
    private int timeoutCheckInterval;
    private int timeToLiveConnectionTimeout;
    private boolean validateConnectionOnBorrow;
    private boolean failoverEnabled;

    public UniversalConnectionPoolImpl(ConnectionFactoryAdapterBase factory) throws UniversalConnectionPoolException
    {
        if (factory == null)
            throw new UniversalConnectionPoolException("No connection factory given to the pool");
        this.factory = factory;
    }

    public synchronized void start() throws UniversalConnectionPoolException
    {
        if (running)
            throw new UniversalConnectionPoolException("The pool is already running");
        running = true;
        try {
            fill(Math.min(Math.max(initialPoolSize, minPoolSize), maxPoolSize));
        } catch (UniversalConnectionPoolException e) {
            running = false;
            try {
                closeAvailable();
            } catch (UniversalConnectionPoolException closing) {
                // the failure to open is the one reported
            }
            throw e;
        }
    }

    public synchronized void stop() throws UniversalConnectionPoolException
    {
        if (!running)
            throw new UniversalConnectionPoolException("The pool is not running");
        running = false;
        markBorrowedForClosing();
        notifyAll();
        closeAvailable();
    }

    /**
     * Replaces the free connections by new ones; the lent ones are replaced as they come back.
     */
    public synchronized void refresh() throws UniversalConnectionPoolException
    {
        if (!running)
            throw new UniversalConnectionPoolException("The pool is not running");
        int free = available.size();
        markBorrowedForClosing();
        closeAvailable();
        fill(free);
    }

    public synchronized UniversalPooledConnection borrowConnection(ConnectionRetrievalInfo info)
        throws UniversalConnectionPoolException
    {
        long deadline = System.currentTimeMillis() + connectionWaitTimeout * 1000L;
        UniversalPooledConnection conn;
        while (true) {
            if (!running)
                throw new UniversalConnectionPoolException("The pool is not running");
            if (!available.isEmpty()) {
                conn = available.removeFirst();
                break;
            }
            if (borrowed.size() < maxPoolSize) {
                conn = open(info);
                break;
            }
            long wait = deadline - System.currentTimeMillis();
            if (wait <= 0)
                throw new UniversalConnectionPoolException("All " + maxPoolSize
                    + " connections are in use and none came back within " + connectionWaitTimeout + " seconds");
            try {
                wait(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new UniversalConnectionPoolException("Interrupted while waiting for a connection", e);
            }
        }
        borrowed.put(conn, Boolean.FALSE);
        return conn;
    }

    public synchronized void returnConnection(UniversalPooledConnection conn) throws UniversalConnectionPoolException
    {
        Boolean toClose = borrowed.remove(conn);
        if (toClose == null)
            throw new UniversalConnectionPoolException("The connection was not lent by this pool");
        notifyAll();
        if (toClose.booleanValue() || !running || available.size() + borrowed.size() >= maxPoolSize)
            factory.closeConnection(conn.getPhysicalConnection());
        else
            available.addLast(conn);
    }

    public synchronized int getAvailableConnectionsCount()
    {
        return available.size();
    }

    public synchronized int getBorrowedConnectionsCount()
    {
        return borrowed.size();
    }

    public synchronized boolean isLifecycleRunning()
    {
        return running;
    }

    public synchronized void setConnectionRetrievalInfo(ConnectionRetrievalInfo retrievalInfo)
    {
        this.retrievalInfo = retrievalInfo;
    }

    public synchronized void setInitialPoolSize(int initialPoolSize)
    {
        this.initialPoolSize = initialPoolSize;
    }

    /**
     * On a running pool, opens connections until the minimum is open.
     */
    public synchronized void setMinPoolSize(int minPoolSize) throws UniversalConnectionPoolException
    {
        this.minPoolSize = minPoolSize;
        if (running)
            fill(Math.min(minPoolSize, maxPoolSize) - borrowed.size());
    }

    /**
     * On a running pool, closes free connections until no more than the maximum are open.
     */
    public synchronized void setMaxPoolSize(int maxPoolSize) throws UniversalConnectionPoolException
    {
        this.maxPoolSize = maxPoolSize;
        while (!available.isEmpty() && available.size() + borrowed.size() > maxPoolSize)
            factory.closeConnection(available.removeLast().getPhysicalConnection());
    }

    public synchronized void setConnectionWaitTimeout(int connectionWaitTimeout)
    {
        this.connectionWaitTimeout = connectionWaitTimeout;
    }

    public synchronized void setAbandonedConnectionTimeout(int abandonedConnectionTimeout)
    {
        this.abandonedConnectionTimeout = abandonedConnectionTimeout;
    }

    public synchronized void setInactiveConnectionTimeout(int inactiveConnectionTimeout)
    {
        this.inactiveConnectionTimeout = inactiveConnectionTimeout;
    }

    public synchronized void setTimeoutCheckInterval(int timeoutCheckInterval)
    {
        this.timeoutCheckInterval = timeoutCheckInterval;
    }

    public synchronized void setTimeToLiveConnectionTimeout(int timeToLiveConnectionTimeout)
    {
        this.timeToLiveConnectionTimeout = timeToLiveConnectionTimeout;
    }

    public synchronized void setValidateConnectionOnBorrow(boolean validateConnectionOnBorrow)
    {
        this.validateConnectionOnBorrow = validateConnectionOnBorrow;
    }

    public synchronized void setFailoverEnabled(boolean failoverEnabled)
    {
        this.failoverEnabled = failoverEnabled;
    }

    /** Opens free connections until the free ones number the given count. */
    private void fill(int count) throws UniversalConnectionPoolException
    {
        while (available.size() < count)
            available.addLast(open(retrievalInfo));
    }

    private UniversalPooledConnection open(ConnectionRetrievalInfo info) throws UniversalConnectionPoolException
    {
        Object physical = factory.createConnection(info);
        if (physical == null)
            throw new UniversalConnectionPoolException("The connection factory opened no connection");
        return factory.createPooledConnection(physical, info);
    }

    private void markBorrowedForClosing()
    {
        for (Map.Entry<UniversalPooledConnection, Boolean> entry : borrowed.entrySet())
            entry.setValue(Boolean.TRUE);
    }

    /** Closes every free connection; the first failure is thrown once all have been tried. */
    private void closeAvailable() throws UniversalConnectionPoolException
    {
        UniversalConnectionPoolException failure = null;
        for (Iterator<UniversalPooledConnection> it = available.iterator(); it.hasNext(); ) {
            UniversalPooledConnection conn = it.next();
            it.remove();
            try {
                factory.closeConnection(conn.getPhysicalConnection());
            } catch (UniversalConnectionPoolException e) {
                if (failure == null)
                    failure = e;
            }
        }
        if (failure != null)
            throw failure;
    }
}
