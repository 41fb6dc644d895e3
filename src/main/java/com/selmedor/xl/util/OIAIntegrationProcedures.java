/*
 * Each public procedure hands its query to copy, which builds the output columns, runs the
 * insert-select once, and returns a single row with a status, the copied row count and a message.
 * The status, rows and message parameters are placeholders that are never read; the results travel
 * in the returned row.
 */
package com.selmedor.xl.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;

/**
 * The database procedures of the identity analytics integration (package OIM_PKG_OIA_INTEGRATION),
 * for H2: each copies the rows of its entity changed since the date given (all rows for no date)
 * into its staging table. As a call with output parameters, a procedure gives one row with a
 * column a parameter, the outputs in their places: a status (0), the number of rows copied and a
 * message.
 */
public class OIAIntegrationProcedures
{
    private static final String USERS = "insert into OIA_STAGING_USERS (USR_KEY, USR_LOGIN, USR_FIRST_NAME, USR_LAST_NAME,"
            + " USR_EMAIL, USR_STATUS, USR_UPDATE) select USR_KEY, USR_LOGIN, USR_FIRST_NAME, USR_LAST_NAME, USR_EMAIL,"
            + " USR_STATUS, USR_UPDATE from USR where ? is null or USR_UPDATE >= ?";

    private static final String ROLE_GRANTS = "insert into OIA_STAGING_ROLEGRANTS (USR_KEY, UGP_KEY, UGP_NAME) select USG.USR_KEY,"
            + " UGP.UGP_KEY, UGP.UGP_NAME from USG, UGP where USG.UGP_KEY = UGP.UGP_KEY and (? is null or USG.USG_UPDATE >= ?)";

    private static final String ENTITLEMENTS = "insert into OIA_STAGING_ENTITLEMENTS (ENT_ASSIGN_KEY, USR_KEY, OIU_KEY, ENT_LIST_KEY)"
            + " select ENT_ASSIGN_KEY, USR_KEY, OIU_KEY, ENT_LIST_KEY from ENT_ASSIGN where ? is null or ENT_ASSIGN_UPDATE >= ?";

    private static final String ACCOUNTS = "insert into OIA_STAGING_ACCOUNTS (OIU_KEY, USR_KEY, OBJ_NAME, OST_STATUS) select"
            + " OIU.OIU_KEY, OIU.USR_KEY, OBJ.OBJ_NAME, OST.OST_STATUS from OIU, OBI, OBJ, OST where OIU.OBI_KEY = OBI.OBI_KEY"
            + " and OBI.OBJ_KEY = OBJ.OBJ_KEY and OIU.OST_KEY = OST.OST_KEY and OBJ.OBJ_NAME = ? and (? is null or OIU.OIU_UPDATE >= ?)";

    public static ResultSet populateUserData(Connection con, Timestamp since, Object status, Object rows, Object message)
            throws SQLException
    {
        // 4 is the procedure's parameter count: the since date plus the three outputs.
        return copy(con, USERS, null, since, 4);
    }

    public static ResultSet populateGrantData(Connection con, Timestamp since, Object status, Object rows, Object message)
            throws SQLException
    {
        return copy(con, ROLE_GRANTS, null, since, 4);
    }

    public static ResultSet populateEntitlementData(Connection con, Timestamp since, Object status, Object rows, Object message)
            throws SQLException
    {
        return copy(con, ENTITLEMENTS, null, since, 4);
    }

    public static ResultSet populateAccountData(Connection con, String objectName, Timestamp since, Object status, Object rows,
            Object message) throws SQLException
    {
        // 5 also counts the object name ahead of the since date. ACCOUNTS binds the name first,
        // then the date twice.
        return copy(con, ACCOUNTS, objectName, since, 5);
    }

    private static ResultSet copy(Connection con, String sql, String objectName, Timestamp since, int parameters)
            throws SQLException
    {
        SimpleResultSet result = new SimpleResultSet();
        // One IN column per input, followed by the three output columns: for 4 parameters that is
        // just IN1, for 5 it is IN1 and IN2.
        for (int i = 1; i < parameters - 2; i++)
            result.addColumn("IN" + i, Types.VARCHAR, 4000, 0);
        result.addColumn("STATUS", Types.NUMERIC, 19, 0);
        result.addColumn("ROW_COUNT", Types.NUMERIC, 19, 0);
        result.addColumn("MESSAGE", Types.VARCHAR, 4000, 0);
        // The same H2 column-list probe: only the column layout is returned, and nothing is
        // copied.
        if ("jdbc:columnlist:connection".equals(con.getMetaData().getURL()))
            return result;
        PreparedStatement ps = con.prepareStatement(sql);
        try
        {
            int index = 1;
            if (objectName != null)
                ps.setString(index++, objectName);
            // The date fills both places of the "? is null or ... >= ?" test. A null date makes
            // the first part true and copies every row; otherwise only rows updated at or after
            // the date are copied.
            ps.setTimestamp(index++, since);
            ps.setTimestamp(index, since);
            // executeUpdate gives the number of rows inserted into the staging table.
            int copied = ps.executeUpdate();
            Object[] row = new Object[parameters];
            // The outputs take the last three places and the input places stay null. With 4
            // parameters the row is [null, 0, copied, ""].
            row[parameters - 3] = Integer.valueOf(0);
            row[parameters - 2] = Integer.valueOf(copied);
            row[parameters - 1] = "";
            result.addRow(row);
            return result;
        }
        finally
        {
            ps.close();
        }
    }
}
