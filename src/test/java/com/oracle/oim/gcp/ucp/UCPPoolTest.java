/*
 * JUnit tests of UCPPool, each over its own in-memory H2 database. poolOfTwo builds a pool whose
 * connections are H2ResourceConnection, a ResourceConnection wrapping one JDBC connection. The
 * tests borrow and return connections, checking the pool's limit, that destroyPool closes every
 * connection, that a destroy with a connection out waits for its return, and that a connection
 * lent before refreshPool changed the class is closed when it comes back. isPoolConsistent reads
 * true while the pool lives and false once it is destroyed.
 */
package com.oracle.oim.gcp.ucp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.oracle.oim.gcp.exceptions.ConnectionBorrowException;
import com.oracle.oim.gcp.exceptions.ConnectionPoolDestroyException;
import com.oracle.oim.gcp.exceptions.ResourceConnectionCloseException;
import com.oracle.oim.gcp.exceptions.ResourceConnectionCreateException;
import com.oracle.oim.gcp.pool.PoolConfiguration;
import com.oracle.oim.gcp.resourceconnection.ResourceConnection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.junit.Test;

/**
 * The connection pool of an IT resource, over an H2 database: the pool opens the connector's
 * ResourceConnections from the IT resource parameters, lends them and takes them back.
 */
public class UCPPoolTest {

    /**
     * The connector the test pools: a JDBC connection to the database the IT resource names.
     */
    public static class H2ResourceConnection implements ResourceConnection {

        /**
         * Package-visible so the tests can run SQL on a borrowed connection and check isClosed
         * after a destroy.
         */
        Connection jdbc;

        /**
         * Returns a new instance holding a connection opened from the url, user and password
         * parameters, leaving the instance it is called on without one; an SQLException becomes
         * ResourceConnectionCreateException.
         */
        public ResourceConnection createConnection(HashMap itResourceParameters) throws ResourceConnectionCreateException {
            H2ResourceConnection conn = new H2ResourceConnection();
            try {
                conn.jdbc = DriverManager.getConnection((String) itResourceParameters.get("url"),
                        (String) itResourceParameters.get("user"), (String) itResourceParameters.get("password"));
            } catch (SQLException e) {
                throw new ResourceConnectionCreateException(e);
            }
            return conn;
        }

        public void closeConnection() throws ResourceConnectionCloseException {
            try {
                jdbc.close();
            } catch (SQLException e) {
                throw new ResourceConnectionCloseException(e);
            }
        }
    }

    /** The same connector under another class name, as a changed IT resource definition names it. */
    public static class RenamedH2ResourceConnection extends H2ResourceConnection {
    }

    private static UCPPool poolOfTwo(long itResourceKey) throws Exception {
        HashMap itResource = new HashMap();
        // The key goes into the database name, e.g. key 2 gives ucppool2, so each test has a
        // database of its own; DB_CLOSE_DELAY=-1 keeps an H2 in-memory database alive while the
        // JVM runs, even with no connection open.
        itResource.put("url", "jdbc:h2:mem:ucppool" + itResourceKey + ";MODE=Oracle;DB_CLOSE_DELAY=-1");
        itResource.put("user", "sa");
        itResource.put("password", "");
        // one connection at start, at most two, a borrower waits one second for a free one
        PoolConfiguration config = new PoolConfiguration(itResourceKey, H2ResourceConnection.class.getName(),
                itResource, 1, 1, 2, 0, 0, 0, 1, false, false);
        UCPPool pool = new UCPPool();
        pool.initializePool(config);
        return pool;
    }

    @Test
    public void lendsConnectionsUpToItsSizeAndTakesThemBack() throws Exception {
        UCPPool pool = poolOfTwo(1);

        H2ResourceConnection first = (H2ResourceConnection) pool.borrowConnectionFromPool();
        H2ResourceConnection second = (H2ResourceConnection) pool.borrowConnectionFromPool();
        assertNotSame(first, second);
        ResultSet rs = first.jdbc.createStatement().executeQuery("select 1 from dual");
        assertTrue(rs.next());
        assertEquals(1, rs.getInt(1));
        try {
            // Both connections are out and the maximum is two, so this borrow fails with
            // ConnectionBorrowException after its wait.
            pool.borrowConnectionFromPool();
            fail("a third connection was lent by a pool of two");
        } catch (ConnectionBorrowException expected) {
        }

        pool.returnConnectionToPool(first);
        // The returned connection is lent again as the same object, not a new one.
        assertSame(first, pool.borrowConnectionFromPool());
        pool.returnConnectionToPool(first);
        pool.returnConnectionToPool(second);

        // Both connections are back, so destroyPool closes them and the pool then reports itself
        // not consistent.
        pool.destroyPool();
        assertTrue(first.jdbc.isClosed());
        assertTrue(second.jdbc.isClosed());
        assertFalse(pool.isPoolConsistent());
    }

    @Test
    public void destroyWaitsForTheLastConnectionToComeBack() throws Exception {
        UCPPool pool = poolOfTwo(2);
        H2ResourceConnection lent = (H2ResourceConnection) pool.borrowConnectionFromPool();

        try {
            // One connection is out, so destroyPool throws ConnectionPoolDestroyException; the
            // pool stays consistent but refuses further borrows.
            pool.destroyPool();
            fail("a pool with a connection out was destroyed");
        } catch (ConnectionPoolDestroyException expected) {
        }
        assertTrue(pool.isPoolConsistent());
        try {
            pool.borrowConnectionFromPool();
            fail("a pool marked for deletion lent a connection");
        } catch (ConnectionBorrowException expected) {
        }

        // Returning the last lent connection completes the destroy: that connection is closed and
        // the pool turns inconsistent.
        pool.returnConnectionToPool(lent);
        assertFalse(pool.isPoolConsistent());
        assertTrue(lent.jdbc.isClosed());
    }

    @Test
    public void aConnectionLentBeforeTheConnectionClassChangedGoesBackToItsPool() throws Exception {
        UCPPool pool = poolOfTwo(3);
        H2ResourceConnection lent = (H2ResourceConnection) pool.borrowConnectionFromPool();
        HashMap itResource = new HashMap();
        itResource.put("url", "jdbc:h2:mem:ucppool3;MODE=Oracle;DB_CLOSE_DELAY=-1");
        itResource.put("user", "sa");
        itResource.put("password", "");
        // Same key, url and sizes; only the connection class changes, to
        // RenamedH2ResourceConnection.
        pool.refreshPool(new PoolConfiguration(3, RenamedH2ResourceConnection.class.getName(), itResource, 1, 1, 2, 0, 0, 0, 1,
                false, false));

        // The connection lent under the old class is closed on return, not kept, so the destroy
        // afterwards finds none out.
        pool.returnConnectionToPool(lent);
        assertTrue(lent.jdbc.isClosed());
        pool.destroyPool();
        assertFalse(pool.isPoolConsistent());
    }
}
