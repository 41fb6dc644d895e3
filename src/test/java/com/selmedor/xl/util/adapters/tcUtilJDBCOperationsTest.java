/*
 * Creates a small locserv table in a named in-memory H2 database and points tcUtilJDBCOperations
 * at the same URL, so the utility's own connections see the rows the test wrote. The test's
 * connection stays open for the whole test, which keeps the in-memory database alive between the
 * lookups' connections.
 */
package com.selmedor.xl.util.adapters;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/**
 * The JDBC utility the adapters call, against a database of its own in memory: each select and
 * pattern lookup connects, reads its values and leaves no session of its own behind.
 */
public class tcUtilJDBCOperationsTest
{
    @Test
    public void theLookupsReadTheirValuesAndCloseTheirConnections() throws Exception
    {
        String url = "jdbc:h2:mem:tcUtilJDBCOperationsTest";
        Connection con = DriverManager.getConnection(url, "sa", "");
        try
        {
            Statement st = con.createStatement();
            st.executeUpdate("create table locserv (locationcode varchar(20), region varchar(20), server varchar(40))");
            st.executeUpdate("insert into locserv values ('uni', 'north', 'MAIL7')");
            st.executeUpdate("insert into locserv values ('uni', 'south', 'MAIL9')");
            tcUtilJDBCOperations ops = new tcUtilJDBCOperations("org.h2.Driver", url, "sa", "");

            // Two rows share the locationcode uni, and the second constraint, region north, picks
            // MAIL7.
            assertEquals("MAIL7", ops.selectStatementDoubleConstraints("locserv", "server", "locationcode", "uni", "region", "north"));
            // No row has the locationcode lab, so the lookup returns the text norecordfound
            // instead of null.
            assertEquals("norecordfound", ops.selectStatementSingleConstraint("locserv", "server", "locationcode", "lab"));
            String random = ops.getRandomRow("locserv", "server", "locationcode", "uni");
            assertEquals(random, true, random.equals("MAIL7") || random.equals("MAIL9"));
            // Both servers match the pattern MAIL, and the greater string, MAIL9, is returned.
            assertEquals("MAIL9", ops.getMaxStringValueFromPatternMatch("locserv", "server", "MAIL", ""));

            ResultSet rs = st.executeQuery("select count(*) from information_schema.sessions");
            rs.next();
            System.out.println("sessions open after the lookups: " + rs.getInt(1));
            // A count of 1 means only the test's own connection remains, so every lookup closed
            // its connection.
            assertEquals("the lookups' connections are still open", 1, rs.getInt(1));
        } finally
        {
            con.close();
        }
    }
}
