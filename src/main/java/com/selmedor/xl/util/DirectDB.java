/*
 * Hands out JDBC connections either from an application-server DataSource found through JNDI or,
 * once a thread has opened a direct scope, from a private connection pool whose one connection
 * serves the thread as a single transaction. useDirectDB opens or nests the scope. Inside it,
 * getConnection hands out the thread's pooled connection with autocommit off and returnConnection
 * leaves that connection open. clear ends the scope, committing or rolling back as setRollBackOnly
 * decided, and returns the connection. Outside a scope, getConnection looks up and caches one of
 * two DataSources, and returnConnection closes whatever it is given. The static initializer builds
 * the pool and loads the properties used for every JNDI context.
 */
package com.selmedor.xl.util;

import com.bitmechanic.sql.ConnectionPool;
import com.bitmechanic.sql.ConnectionPoolManager;
import com.bitmechanic.sql.ConnectionValidator;
import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class DirectDB {

    /**
     * Holds the calling thread's DirectDBInfo; a null value means no direct scope is open on that
     * thread.
     */
    private static ThreadLocal local = new ThreadLocal();

    /**
     * Built once in the static initializer; if the DBPoolManager constructor throws SQLException,
     * the field stays null.
     */
    private static DBPoolManager dbPoolMgr = null;

    /**
     * Environment passed to every InitialContext in getDataSource.
     */
    private static Properties props = null;

    private static Logger logger = Logger.getLogger("Xellerate.Database");

    /**
     * Cached reporting DataSource, used when pDataSource is 2; the retry loop in getConnection
     * sets it to null to force a fresh lookup.
     */
    private static DataSource repDS = null;

    /**
     * Cached main DataSource, used for every pDataSource other than 2.
     */
    private static DataSource xlDS = null;

    /**
     * Number of extra attempts made after the first DataSource.getConnection call fails.
     */
    private static int LOOKUP_RETRY_COUNT = 5;

    /**
     * Cached after the first successful read in getSchemaName, so later calls skip the database.
     */
    static String schemaName;

    static
    {
        try
        {
            dbPoolMgr = new DBPoolManager();
            props = LocalConfiguration.getLocalCoreServerConfiguration();

            // With the provider URL and factory keys removed, those two settings come from the
            // default JNDI environment instead of the local configuration.
            props.remove(Context.PROVIDER_URL);
            props.remove(Context.INITIAL_CONTEXT_FACTORY);
        }
        catch (SQLException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "DirectDB/static", e.getMessage()), e);
        }
    }

    /**
     * Nested calls raise refCount instead of replacing the info, so an inner scope shares the
     * outer connection and transaction. Each call must be paired with one clear; for example, two
     * calls give refCount 2, and the first clear only lowers it to 1.
     */
    public static void useDirectDB()
    {
        DirectDBInfo i = (DirectDBInfo) local.get();
        if (i != null)
        {
            i.refCount++;
        }
        else
        {
            local.set(new DirectDBInfo());
        }
    }

    /**
     * True only while a direct scope is open on this thread, because the flag in a new
     * DirectDBInfo starts as true.
     */
    public static boolean isDirectDB()
    {
        DirectDBInfo i = (DirectDBInfo) local.get();
        if (i == null)
            return false;
        else
            return ((DirectDBInfo) local.get()).useDirectDB;
    }

    /**
     * Ends one level of direct use; only the outermost clear() commits or rolls back and returns
     * the connection to the pool. A commit the database rejects is thrown, unchecked, once the
     * thread-local is cleared.
     */
    public static void clear()
    {
        DirectDBInfo i = (DirectDBInfo) local.get();
        SQLException commitFailure = null;

        if (i != null)
        {
            // With no open scope, i is null and control falls straight through to resetting the
            // thread-local.
            i.refCount--;
            if (i.refCount > 0)
                return;
        }

        // With no connection ever taken, there is nothing to commit, so the thread state is
        // dropped at once.
        if (i != null && i.con != null)
        {
            try
            {
                // Rollback wins if setRollBackOnly was called at any nesting level of the scope.
                if (i.rollback)
                    i.con.rollback();
                else
                {
                    try
                    {
                        i.con.commit();
                    } catch (SQLException e)
                    {
                        // The failure is remembered so it can be thrown after the thread state is
                        // reset; the rethrow hands control to the logging catch below.
                        commitFailure = e;
                        throw e;
                    }
                }

                // The pool's returnConnection closes the connection, which releases it back to the
                // pool.
                dbPoolMgr.returnConnection(i.con);
            } catch (Throwable e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "DirectDB/clear", e.getMessage()), e);
            }
        }
        // Reset even after a failed commit or rollback, so the next useDirectDB starts a fresh
        // scope with a new connection.
        local.set(null);

        if (commitFailure != null)
            throw new IllegalStateException("The transaction was not committed: "
                    + commitFailure.getMessage(), commitFailure);
    }

    /**
     * Uses data source 1, which getDataSource maps to the main DataSource.
     */
    public static Connection getConnection() throws SQLException,
            NamingException
    {
        return getConnection(1);
    }

    /**
     * Outside a scope, any failure is logged and null is returned, so callers may receive null.
     * Inside a scope, the pooled connection is shared and errors from the pool propagate as
     * SQLException.
     */
    public static Connection getConnection(int pDataSource) throws SQLException,
            NamingException
    {
        Connection con = null;
        DirectDBInfo i = (DirectDBInfo) local.get();
        DataSource ds;

        if (i == null || !(i.useDirectDB))
        {
            con = null;
            // uses datasource in the app server
            // set up a JNDI context
            ds = getDataSource(pDataSource);
            int count = 0;

            try
            {
                con = ds.getConnection();
            }
            catch (SQLException ce)
            {
                // Try the looking up again for LOOKUP_RETRY_COUNT times
                while (count < LOOKUP_RETRY_COUNT)
                {
                    try
                    {
                        // Each retry clears the cached DataSource so that getDataSource performs a
                        // new JNDI lookup. The loop stops at the first success or after five
                        // failed retries.
                        if (pDataSource == 2)
                        {
                            repDS = null;
                            repDS = getDataSource(pDataSource);
                            con = repDS.getConnection();
                        }
                        else
                        {
                            xlDS = null;
                            xlDS = getDataSource(pDataSource);
                            con = xlDS.getConnection();
                        }
                        break;
                    }
                    catch (Exception e1)
                    {
                        logger.warn("Trying to get the connection count : "
                                + count);
                        count++;
                    }
                }

                if (con == null)
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "DirectDB/getConnection",
                            "Error while retrieving database connection.Please check for the follwoing\n Database srever is running.\n Datasource configuration settings are correct."));
            }

            catch (Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "DirectDB/getConnection",
                        "Error while retrieving database connection.Please check for the follwoing\n Database srever is running.\n Datasource configuration settings are correct."),
                        e);
            }
        }
        else
        {
            // The first call in a scope checks out a pooled connection and turns off autocommit,
            // so all work until clear forms one transaction; later calls get the same object.
            con = i.con;
            if (i.con == null)
            {
                con = dbPoolMgr.getConnection();
                i.con = con;
                i.con.setAutoCommit(false);
            }
        }

        return con;
    }

    /**
     * A lookup happens when the cache is empty, or on every call when appServerName matches the
     * compared value ignoring case. A NamingException is printed and null is returned.
     */
    private static DataSource getDataSource(int pDataSource)
    {
        DataSource ds = null;
        // Get the datasource based on the app server
        String appServer = ConfigurationClient.getConfigurationClient().getString(
                "appServerName", "jboss");
        try
        {
            InitialContext ic = null;
            if (pDataSource == 2)
            {
                if (repDS == null || (appServer.equalsIgnoreCase("Oracle")))
                {
                    // Create a new context
                    ic = new InitialContext(props);
                    repDS = (DataSource) ic
                            .lookup("java:comp/env/jdbc/xlXAReportingDS");
                    ic.close();
                }
                ds = repDS;
            }
            else
            {
                if (xlDS == null || (appServer.equalsIgnoreCase("Oracle")))
                {
                    // Create a new context
                    ic = new InitialContext(props);
                    xlDS = (DataSource) ic.lookup("java:comp/env/jdbc/xlDS");
                    ic.close();
                }
                ds = xlDS;
            }
        }
        catch (NamingException e)
        {
            e.printStackTrace();
        }

        return ds;

    }

    /**
     * Inside a direct scope this does nothing, so the shared connection stays open until clear;
     * otherwise the connection is closed and close failures are only logged.
     */
    public static void returnConnection(Connection con)
    {

        DirectDBInfo i = (DirectDBInfo) local.get();

        if (i != null && (i.useDirectDB))
        {
            return;
        }

        try
        {
            if (con != null)
                con.close();
        } catch (SQLException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "DirectDB/returnConnection", e.getMessage()), e);
        }
    }

    /**
     * This method returns the schema name for the database connection: its current schema, which
     * on Oracle is the user's own (the user name), on H2 the schema its tables are in
     *
     * @return java.lang.String
     */
    public static String getSchemaName()
    {
        // A failed read leaves schemaName null, so the next call tries again. This method always
        // uses the direct pool, whether or not a scope is open.
        if (schemaName != null)
            return schemaName;

        // Initialize to null
        Connection connection = null;
        try
        {
            // Get the database connection
            connection = dbPoolMgr.getConnection();

            // Get the current schema of the connection
            schemaName = connection.getSchema();

        } catch (Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "DirectDB/getSchemaName", e.getMessage()), e);
        }

        finally
        {
            try
            {
                // The pool's returnConnection ignores null, which covers the case where the
                // checkout failed.
                dbPoolMgr.returnConnection(connection);
            } catch (SQLException e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "DirectDB/getSchemaName", e.getMessage()), e);
            }
        }

        return schemaName;

    }

    /**
     * Outside a scope this is a no-op. Inside one, nothing clears the flag, so it decides the
     * outcome of the whole scope at the outermost clear.
     */
    public static void setRollBackOnly()
    {
        DirectDBInfo i = (DirectDBInfo) local.get();
        if (i == null)
            return;
        else
            i.rollback = true;
    }

    /**
     * Per-thread scope state; refCount starts at 1 to count the useDirectDB call that created it.
     */
    private static class DirectDBInfo
    {

        /**
         * Stays null until getConnection is first called inside the scope.
         */
        public Connection con;

        public boolean useDirectDB = true;

        public boolean rollback = false;

        public int refCount = 1;

    }

    /**
     * Registers a single pool under the DBName alias and hands out its connections by resolving
     * that alias through DriverManager.
     */
    private static class DBPoolManager
    {

        private String DBName = "XellerateDB";

        /**
         * Source of the pool settings: driver, url, username and password, plus maxconnections
         * (default 5), idletimeout (360), checkouttimeout (120), maxcheckout (1000) and
         * enabletrace.
         */
        private ConfigurationClient.ComplexSetting directdb = ConfigurationClient.getComplexSettingByPath("DirectDB");

        private ConnectionPoolManager connPoolMgr = null;

        public DBPoolManager() throws SQLException
        {

            connPoolMgr = new ConnectionPoolManager(300);

            try
            {
                // Load the JDBC driver configured for the pool
                Class.forName(directdb.getString("driver", null)).newInstance();
            } catch (Exception e)
            {
                // A failed driver load is only logged, so the pool is still registered and the
                // error shows up when connections are requested.
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "DirectDB/DBPoolManager", e.getMessage()), e);
            }
            ConnectionPool pool = new ConnectionPool(this.DBName,
                    directdb.getString("url", null), directdb.getString(
                            "username", null), directdb.getString("password",
                            null), directdb.getInt("maxconnections", 5),
                    directdb.getInt("idletimeout", 360), directdb.getInt(
                            "checkouttimeout", 120), directdb.getInt(
                            "maxcheckout", 1000)

            );

            // Disable statement caching.
            pool.setCacheStatements(false);

            pool.setTracing(directdb.getBoolean("enabletrace", false));

            // The validator's probe query decides whether a connection counts as broken.
            pool.setValidator(new DBConnectionValidator());

            connPoolMgr.addAlias(pool);
        }

        public Connection getConnection() throws SQLException
        {
            Connection con = null;

            try
            {
                // The URL names the alias registered in the constructor; user and password are
                // null because the pool already holds the credentials.
                con = DriverManager.getConnection("jdbc:bitmechanic:pool:"
                        + DBName, null, null);

                if (con == null)
                    throw new SQLException("could not get DBName: "
                            + "jdbc:bitmechanic:pool:" + DBName);
                // Runs on every checkout before the connection is handed out; a failure here turns
                // into the SQLException below.
                DBSchema.createIfAbsent(con);
            } catch (Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "DirectDB/getConnection", e.getMessage()), e);

                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "DirectDB/getConnection",
                        "Error while retrieving database connection.Please check for the follwoing\n Database srever is up.\n DirectDB settings in configuration file are correct."));

                // Every failure, including the null check above, is rethrown as an SQLException
                // that carries only the text of the original exception.
                throw new SQLException(e.toString());
            }

            return con;
        }

        public void returnConnection(Connection con) throws SQLException
        {

            try
            {
                if (con != null)
                    con.close();
            } catch (Exception e)
            {
                throw new SQLException(e.toString());
            }

        }

        public void shutdown()
        {
            ConnectionPool pool = null;
            logger.info("Removing all the connection pools and connection");

            // A failure on one pool is logged and the loop continues with the remaining pools.
            for (Enumeration e = connPoolMgr.getPools(); e.hasMoreElements();)
            {
                try
                {
                    pool = (ConnectionPool) e.nextElement();
                    pool.removeAllConnections();
                } catch (Exception ex)
                {
                    logger
                            .error("Failed to shutdown connection pool "
                                    + (pool == null ? "null" : pool.getAlias())
                                    + ". Error: " + ex);
                }
            }
            logger
                    .info("DEBUG: Successfully closed the connection pools.");
        }

        /**
         * Empties the pools when the manager is garbage-collected.
         */
        public void finalize()
        {
            shutdown();
        }

        private class DBConnectionValidator implements ConnectionValidator
        {
            /**
             * Ignores the sqle argument and judges the connection only by a probe query. It uses
             * "select 1 from dual" when the product name contains the checked word and "select 1"
             * otherwise, and any Throwable means broken.
             */
            public boolean connectionIsBroken(Connection connection,
                    SQLException sqle)
            {
                String query = null;
                try
                {
                    query = "select 1 from dual";

                    if (connection.getMetaData().getDatabaseProductName().indexOf(
                            "Oracle") == -1)
                    {
                        query = "select 1";
                    }

                    PreparedStatement ps = connection.prepareStatement(query);
                    ResultSet rs = ps.executeQuery();

                    // The row is read only to run the query through; its value is never checked.
                    if (rs.next())
                        ;

                    rs.close();
                    ps.close();

                } catch (Throwable t)
                {
                    logger.info(t.toString());
                    // return true if the select 1 has failed
                    return true;
                }
                // return false if all the sql statements go through
                return false;
            }
        }
    }

}
