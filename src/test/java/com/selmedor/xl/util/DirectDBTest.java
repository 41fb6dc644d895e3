/*
 * Checks that when the database rejects the commit, clear() throws instead of returning, still
 * ends direct mode, and leaves no trace of the insert. The test inserts a row on DirectDB's
 * connection, reads that connection's H2 session id, and has a second connection abort that
 * session before clear() commits.
 */
package com.selmedor.xl.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * DirectDB's thread-bound transaction, which the outermost clear() ends.
 */
public class DirectDBTest
{
    @Test
    public void aCommitTheDatabaseRejectsIsThrownByTheOutermostClear() throws Exception
    {
        String name = "DirectDBTest " + System.nanoTime();
        // Stays null if clear() returns normally, which the assertion below reports.
        RuntimeException thrown = null;
        DirectDB.useDirectDB();
        try
        {
            Connection con = DirectDB.getConnection();
            PreparedStatement ps = con.prepareStatement("insert into map (map_key, map_name) values (map_seq.nextval, ?)");
            ps.setString(1, name);
            ps.executeUpdate();
            ps.close();
            // H2's SESSION_ID() gives the id that ABORT_SESSION needs to end this connection's
            // session from outside.
            ResultSet rs = con.createStatement().executeQuery("select session_id()");
            rs.next();
            int session = rs.getInt(1);

            // the database ends the session before the commit, as when the connection is lost
            Connection admin = DriverManager.getConnection(XLTestDB.setting("url"), XLTestDB.setting("username"),
                    XLTestDB.setting("password"));
            // Ending the session that holds the uncommitted insert makes the commit inside clear()
            // fail.
            admin.createStatement().execute("call abort_session(" + session + ")");
            admin.close();
        } finally
        {
            try
            {
                DirectDB.clear();
            } catch (RuntimeException e)
            {
                // Caught so that the checks on the state after clear() still run.
                thrown = e;
            }
        }
        System.out.println("clear after a rejected commit: " + thrown);
        assertNotNull("clear() returned as if the insert had been committed", thrown);
        assertFalse(DirectDB.isDirectDB());
        // The name carries nanoTime, so a row found here could only come from this test's insert.
        assertNull(XLTestDB.query("select map_key from map where map_name = ?", name));
    }
}
