/*
 * Stand-in for the unserved com.bitmechanic.sql connection pool: its manager. It is a JDBC driver
 * registered with DriverManager that answers "jdbc:bitmechanic:pool:<alias>" URLs with a connection
 * from the pool added under that alias. The pools themselves hand on to plain JDBC connections
 * opened through DriverManager.
 */
package com.bitmechanic.sql;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class ConnectionPoolManager implements Driver
{
    private static final String URL_PREFIX = "jdbc:bitmechanic:pool:";

    private final Hashtable pools = new Hashtable();

    /**
     * Registers this manager with DriverManager. Every monitorInterval seconds a daemon thread
     * closes the connections that have stayed idle past their pool's idle timeout.
     */
    public ConnectionPoolManager(int monitorInterval) throws SQLException
    {
        DriverManager.registerDriver(this);
        if (monitorInterval > 0)
        {
            long period = monitorInterval * 1000L;
            new Timer("ConnectionPoolManager", true).schedule(new TimerTask()
            {
                public void run()
                {
                    for (Enumeration e = getPools(); e.hasMoreElements();)
                        ((ConnectionPool) e.nextElement()).closeIdleConnections();
                }
            }, period, period);
        }
    }

    public void addAlias(ConnectionPool pool)
    {
        pools.put(pool.getAlias(), pool);
    }

    public Enumeration getPools()
    {
        return pools.elements();
    }

    public Connection connect(String url, Properties info) throws SQLException
    {
        if (!acceptsURL(url))
            return null;
        return ((ConnectionPool) pools.get(url.substring(URL_PREFIX.length()))).getConnection();
    }

    public boolean acceptsURL(String url)
    {
        return url != null && url.startsWith(URL_PREFIX)
                && pools.containsKey(url.substring(URL_PREFIX.length()));
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
    {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion()
    {
        return 1;
    }

    public int getMinorVersion()
    {
        return 0;
    }

    public boolean jdbcCompliant()
    {
        return false;
    }

    public java.util.logging.Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException("no parent logger");
    }
}
