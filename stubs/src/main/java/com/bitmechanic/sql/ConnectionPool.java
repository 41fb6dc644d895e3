/*
 * Stand-in for the unserved com.bitmechanic.sql connection pool: one pool of plain JDBC
 * connections opened through DriverManager with the pool's URL, user and password (their stored
 * procedure calls as host.ejb.StoredProcedureCalls makes them). A caller gets
 * a connection whose close() hands it back to the pool; the pool keeps it for the next caller
 * unless it has been checked out maxCheckout times, was closed underneath, or raised an
 * SQLException that the validator judges fatal. A connection closed in the middle of a transaction
 * (auto-commit off, a statement made since the last commit or rollback) stays with its holder, as a
 * container's managed connection stays with its transaction: the close after the transaction's end
 * gives it back.
 */
package com.bitmechanic.sql;

import host.ejb.StoredProcedureCalls;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

public class ConnectionPool
{
    private static final Logger trace = Logger.getLogger("com.bitmechanic.sql");

    private final String alias;
    private final String url;
    private final String user;
    private final String password;
    private final int maxConnections;
    private final long idleTimeoutMillis;
    private final long checkoutTimeoutMillis;
    private final int maxCheckout;
    private boolean tracing;
    private ConnectionValidator validator;

    private final LinkedList idle = new LinkedList();
    private final List checkedOut = new ArrayList();

    /**
     * idleTimeout: seconds an unused connection is kept; checkoutTimeout: seconds after which a
     * checked-out connection counts as abandoned and may be taken back when the pool is full;
     * maxCheckout: how many times one connection is handed out before it is replaced.
     */
    public ConnectionPool(String alias, String url, String user, String password, int maxConnections,
            int idleTimeout, int checkoutTimeout, int maxCheckout)
    {
        this.alias = alias;
        this.url = url;
        this.user = user;
        this.password = password;
        this.maxConnections = maxConnections;
        this.idleTimeoutMillis = idleTimeout * 1000L;
        this.checkoutTimeoutMillis = checkoutTimeout * 1000L;
        this.maxCheckout = maxCheckout;
    }

    public String getAlias()
    {
        return alias;
    }

    /**
     * Statements are never cached by this pool, so there is nothing to switch.
     */
    public void setCacheStatements(boolean cacheStatements)
    {
    }

    public void setTracing(boolean tracing)
    {
        this.tracing = tracing;
    }

    public void setValidator(ConnectionValidator validator)
    {
        this.validator = validator;
    }

    /**
     * Closes every connection of the pool, idle or checked out.
     */
    public synchronized void removeAllConnections()
    {
        List all = new ArrayList(idle);
        all.addAll(checkedOut);
        idle.clear();
        checkedOut.clear();
        for (Iterator i = all.iterator(); i.hasNext();)
            close((Entry) i.next());
    }

    synchronized Connection getConnection() throws SQLException
    {
        closeIdleConnections();
        Entry entry = null;
        while (entry == null && !idle.isEmpty())
        {
            entry = (Entry) idle.removeFirst();
            if (entry.con.isClosed())
                entry = null;
        }
        if (entry == null)
        {
            if (maxConnections > 0 && checkedOut.size() >= maxConnections)
                takeBackAbandoned();
            if (maxConnections > 0 && checkedOut.size() >= maxConnections)
                throw new SQLException("Pool " + alias + ": all " + maxConnections + " connections are in use");
            entry = new Entry(StoredProcedureCalls.wrap(DriverManager.getConnection(url, user, password)));
            log("opened a connection");
        }
        entry.checkouts++;
        entry.since = System.currentTimeMillis();
        checkedOut.add(entry);
        log("checked out a connection, " + checkedOut.size() + " in use");
        return (Connection) Proxy.newProxyInstance(ConnectionPool.class.getClassLoader(),
                new Class[] { Connection.class }, new Handle(entry));
    }

    synchronized void closeIdleConnections()
    {
        if (idleTimeoutMillis <= 0)
            return;
        long now = System.currentTimeMillis();
        for (Iterator i = idle.iterator(); i.hasNext();)
        {
            Entry entry = (Entry) i.next();
            if (now - entry.since > idleTimeoutMillis)
            {
                i.remove();
                close(entry);
            }
        }
    }

    private void takeBackAbandoned()
    {
        if (checkoutTimeoutMillis <= 0)
            return;
        long now = System.currentTimeMillis();
        for (Iterator i = checkedOut.iterator(); i.hasNext();)
        {
            Entry entry = (Entry) i.next();
            if (now - entry.since > checkoutTimeoutMillis)
            {
                i.remove();
                close(entry);
                log("took back a connection held over the checkout timeout");
            }
        }
    }

    private void giveBack(Entry entry)
    {
        boolean keep = !(entry.error != null && validator != null && validator.connectionIsBroken(entry.con, entry.error));
        entry.error = null;
        try
        {
            keep = keep && !entry.con.isClosed() && (maxCheckout <= 0 || entry.checkouts < maxCheckout);
        } catch (SQLException e)
        {
            keep = false;
        }
        synchronized (this)
        {
            if (!checkedOut.remove(entry))
                return;
            if (keep)
            {
                entry.since = System.currentTimeMillis();
                idle.addFirst(entry);
                log("connection returned, " + checkedOut.size() + " in use");
                return;
            }
        }
        close(entry);
    }

    private void close(Entry entry)
    {
        try
        {
            entry.con.close();
            log("closed a connection");
        } catch (SQLException e)
        {
            log("closing a connection failed: " + e);
        }
    }

    private void log(String message)
    {
        if (tracing)
            trace.info(alias + ": " + message);
    }

    private static class Entry
    {
        final Connection con;
        int checkouts;
        long since;
        SQLException error;

        Entry(Connection con)
        {
            this.con = con;
        }
    }

    /**
     * What the caller holds: every call goes to the pooled connection, except close(), which
     * gives the connection back to the pool (outside a transaction in progress).
     */
    private class Handle implements InvocationHandler
    {
        private final Entry entry;
        private boolean returned;
        /** A statement was made since the last commit or rollback. */
        private boolean working;

        Handle(Entry entry)
        {
            this.entry = entry;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
        {
            String name = method.getName();
            if (name.equals("equals"))
                return proxy == args[0];
            if (name.equals("hashCode"))
                return System.identityHashCode(proxy);
            if (name.equals("toString"))
                return alias + " pooled " + entry.con;
            if (name.equals("close"))
            {
                if (!returned && !(working && !entry.con.isClosed() && !entry.con.getAutoCommit()))
                {
                    returned = true;
                    giveBack(entry);
                }
                return null;
            }
            if (name.equals("isClosed") && returned)
                return true;
            if (returned)
                throw new SQLException("Connection already returned to pool " + alias);
            if (name.equals("commit") || name.equals("rollback") && (args == null || args.length == 0))
                working = false;
            else if (name.startsWith("create") || name.startsWith("prepare"))
                working = true;
            try
            {
                return method.invoke(entry.con, args);
            } catch (InvocationTargetException e)
            {
                if (e.getCause() instanceof SQLException)
                    entry.error = (SQLException) e.getCause();
                throw e.getCause();
            }
        }
    }
}
