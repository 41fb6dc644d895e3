/*
 * Each getConnection reads the IT resource's parameters from the database and builds a
 * PoolConfiguration, with defaults for unset settings. It then asks PoolFactory for the resource's
 * pool and borrows from it. The pool is recorded in a static table keyed by the connection.
 * releaseConnection finds the right pool through that table, so a connection must come back
 * through this class. Every failure reaches the caller as ConnectionServiceException.
 */
package com.oracle.oim.gcp.pool;

import com.oracle.oim.gcp.exceptions.ConnectionBorrowException;
import com.oracle.oim.gcp.exceptions.ConnectionPoolInitException;
import com.oracle.oim.gcp.exceptions.ConnectionReleaseException;
import com.oracle.oim.gcp.exceptions.ConnectionServiceException;
import com.oracle.oim.gcp.resourceconnection.ResourceConnection;
import com.selmedor.xl.util.DirectDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * What a connector calls to get a connection to the target of an IT resource: the pool of the
 * resource (built on first use from the resource's parameters, which also name the connector's
 * ResourceConnection class and the pool settings) lends one, and releaseConnection gives it back
 * to the pool it came from.
 */
public class ConnectionService {

    /**
     * These are the exact spd field names looked up in the parameter map; a field stored under
     * another name is not found and its default applies.
     */
    public static final String RESOURCE_CONNECTION_CLASS = "ResourceConnection class definition";
    public static final String INITIAL_POOL_SIZE = "Initial pool size";
    public static final String MIN_POOL_SIZE = "Min pool size";
    public static final String MAX_POOL_SIZE = "Max pool size";
    public static final String ABANDONED_CONNECTION_TIMEOUT = "Abandoned connection timeout";
    public static final String INACTIVE_CONNECTION_TIMEOUT = "Inactive connection timeout";
    public static final String TIMEOUT_CHECK_INTERVAL = "Timeout check interval";
    public static final String CONNECTION_WAIT_TIMEOUT = "Connection wait timeout";
    public static final String VALIDATE_CONNECTION_ON_BORROW = "Validate connection on borrow";
    public static final String TARGET_SUPPORTS_ONLY_ONE_CONNECTION = "Target supports only one connection";

    /** Each lent connection and the pool it came from. */
    private static final Hashtable lent = new Hashtable();

    /**
     * The parameters are read on every call, even when the pool exists. PoolFactory uses the
     * configuration only to build a new pool, so changed settings take effect only after the pool
     * is removed.
     */
    public ResourceConnection getConnection(long itResourceKey) throws ConnectionServiceException {
        HashMap params = readParameters(itResourceKey);
        String connectionClass = (String) params.get(RESOURCE_CONNECTION_CLASS);
        if (connectionClass == null || connectionClass.trim().length() == 0) {
            throw new ConnectionServiceException("IT resource " + itResourceKey + " names no "
                    + RESOURCE_CONNECTION_CLASS);
        }
        // Unset values give initial 1, min 1, max 10, abandoned and inactive timeouts 0, check
        // interval 30 and wait 60. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException here, outside the try, and it is not wrapped.
        PoolConfiguration config = new PoolConfiguration(itResourceKey, connectionClass.trim(), params,
                number(params, INITIAL_POOL_SIZE, 1), number(params, MIN_POOL_SIZE, 1),
                number(params, MAX_POOL_SIZE, 10), number(params, ABANDONED_CONNECTION_TIMEOUT, 0),
                number(params, INACTIVE_CONNECTION_TIMEOUT, 0), number(params, TIMEOUT_CHECK_INTERVAL, 30),
                number(params, CONNECTION_WAIT_TIMEOUT, 60), flag(params, VALIDATE_CONNECTION_ON_BORROW),
                flag(params, TARGET_SUPPORTS_ONLY_ONE_CONNECTION));
        try {
            GenericPool pool = PoolFactory.getInstance().getPool(config);
            ResourceConnection conn = pool.borrowConnectionFromPool();
            // Recorded so that releaseConnection can find the pool without the IT resource key;
            // the table is static, shared by every ConnectionService instance, and keyed by the
            // connection's equals and hashCode.
            lent.put(conn, pool);
            return conn;
        } catch (ConnectionPoolInitException e) {
            throw new ConnectionServiceException("The connection pool of IT resource " + itResourceKey
                    + " could not be started", e);
        } catch (ConnectionBorrowException e) {
            throw new ConnectionServiceException("No connection of IT resource " + itResourceKey, e);
        }
    }

    public void releaseConnection(ResourceConnection conn) throws ConnectionServiceException {
        // The entry is removed before the pool takes the connection back, so releasing the same
        // connection twice, or again after a failed return, gets the not-lent exception.
        GenericPool pool = conn == null ? null : (GenericPool) lent.remove(conn);
        if (pool == null) {
            throw new ConnectionServiceException("The connection was not lent by the connection service");
        }
        try {
            pool.returnConnectionToPool(conn);
        } catch (ConnectionReleaseException e) {
            throw new ConnectionServiceException("The connection could not be given back to its pool", e);
        }
    }

    /** The IT resource's parameters, name to value (the default where no value is set). */
    private static HashMap readParameters(long itResourceKey) throws ConnectionServiceException {
        HashMap params = new HashMap();
        Connection con = null;
        try {
            con = DirectDB.getConnection();
            // Joins each svp value row of the IT resource to its spd definition by spd_key.
            PreparedStatement ps = con.prepareStatement("select spd.spd_field_name, spd.spd_field_default,"
                    + " svp.svp_field_value from svp svp, spd spd where svp.spd_key = spd.spd_key and svp.svr_key = ?");
            ps.setLong(1, itResourceKey);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                String value = rs.getString(3);
                // A null value falls back to the definition's default: value null and default 10
                // store 10. With both null the entry holds null, which number and flag treat as
                // unset.
                params.put(rs.getString(1), value == null ? rs.getString(2) : value);
            }
            rs.close();
            ps.close();
        } catch (Exception e) {
            throw new ConnectionServiceException("The parameters of IT resource " + itResourceKey
                    + " could not be read", e);
        } finally {
            if (con != null) {
                // Runs on success and failure alike, so the DirectDB connection always goes back.
                DirectDB.returnConnection(con);
            }
        }
        // A key with no rows, such as one that does not exist, ends here before the class-name
        // check.
        if (params.isEmpty()) {
            throw new ConnectionServiceException("IT resource " + itResourceKey + " has no parameters");
        }
        return params;
    }

    private static int number(HashMap params, String name, int dflt) {
        String value = (String) params.get(name);
        // Missing or blank gives the default; " 5 " gives 5 after trimming.
        return value == null || value.trim().length() == 0 ? dflt : Integer.parseInt(value.trim());
    }

    private static boolean flag(HashMap params, String name) {
        String value = (String) params.get(name);
        // Only true or yes count, in any case and with surrounding spaces; anything else, such as
        // 1 or Y, is false.
        return value != null && (value.trim().equalsIgnoreCase("true") || value.trim().equalsIgnoreCase("yes"));
    }
}
