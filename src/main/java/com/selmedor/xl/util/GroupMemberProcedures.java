/*
 * Serves the member-user page procedure as an H2 Java function. getAllMemberUsers checks that the
 * group exists, optionally counts its members, then fetches one sorted page into a row set and
 * returns it in one output row beside its inputs. orderBy turns the caller's sort names into ORDER
 * BY text, resolving each one through column() directly or through the lku lookup in field().
 * value() runs the single-number count queries.
 */
package com.selmedor.xl.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import org.h2.tools.SimpleResultSet;

/**
 * The database procedure XL_SP_GetAllMemberUsers for H2: a page of a group's member users. In:
 * the group key (1), the first row of the page, counted from 1 (4), the rows in the page (5), the
 * sort columns, comma separated, each a column of the page or its display name (7), 1 to sort
 * ascending (8), 1 to count the members (9). Out: the number of members when counted (2), the page
 * as a cursor (3), -1 when there is no such group, else 0 (6). As a call with output parameters it
 * gives one row with a column a parameter, the outputs in their places; the cursor is a
 * disconnected row set.
 */
public class GroupMemberProcedures
{
    /**
     * Only these names can reach the ORDER BY text: a sort name is written into the SQL only after
     * it matches one of them.
     */
    private static final String[] COLUMNS = { "UGP_KEY", "USR_KEY", "USR_LOGIN", "USR_FIRST_NAME", "USR_LAST_NAME", "USG_PRIORITY" };

    private static final String MEMBERS = "select usg.ugp_key, usr.usr_key, usr.usr_login, usr.usr_first_name, usr.usr_last_name,"
            + " usg.usg_priority from usr usr, usg usg where usr.usr_key = usg.usr_key and usg.ugp_key = ?";

    public static ResultSet getAllMemberUsers(Connection con, long groupKey, Object count, Object cursor, long startRow,
            long rows, Object status, String sortColumns, int ascending, int countWanted) throws SQLException
    {
        SimpleResultSet out = new SimpleResultSet();
        // The column order mirrors the procedure's nine parameters, P1 to P9. The Object
        // parameters for count, cursor and status are placeholders whose values are never read.
        out.addColumn("P1", Types.BIGINT, 19, 0);
        out.addColumn("P2", Types.INTEGER, 10, 0);
        out.addColumn("P3", Types.JAVA_OBJECT, 0, 0);
        out.addColumn("P4", Types.BIGINT, 19, 0);
        out.addColumn("P5", Types.BIGINT, 19, 0);
        out.addColumn("P6", Types.INTEGER, 10, 0);
        out.addColumn("P7", Types.VARCHAR, 4000, 0);
        out.addColumn("P8", Types.INTEGER, 10, 0);
        out.addColumn("P9", Types.INTEGER, 10, 0);
        // H2 first calls a function with a connection of this URL only to learn its result
        // columns, so the bare column layout is returned before any query runs.
        if (con.getMetaData().getURL().equals("jdbc:columnlist:connection"))
            return out;
        boolean found = value(con, "select count(*) from ugp where ugp_key = ?", groupKey) > 0;
        // The count is taken only when countWanted is exactly 1 and otherwise stays null in P2. It
        // counts the group's usg rows and is narrowed to int.
        Integer total = countWanted == 1 ? Integer.valueOf((int) value(con, "select count(*) from usg where ugp_key = ?", groupKey)) : null;

        CachedRowSet page = RowSetProvider.newFactory().createCachedRowSet();
        // Any ascending value other than 1 sorts descending.
        PreparedStatement query = con.prepareStatement(MEMBERS + " order by " + orderBy(con, sortColumns, ascending == 1)
                + " offset ? rows fetch next ? rows only");
        try
        {
            query.setLong(1, groupKey);
            // startRow counts from 1, so the offset is one less: startRow 21 with rows 10 gives
            // offset 20 and rows 21 to 30. Values below 1, and negative row counts, are raised to
            // 0.
            query.setLong(2, Math.max(startRow - 1, 0));
            query.setLong(3, Math.max(rows, 0));
            // populate copies the rows into the row set, so the page stays readable after the
            // statement is closed.
            page.populate(query.executeQuery());
        } finally
        {
            query.close();
        }
        // The page is fetched even for a missing group, where it is simply empty. The -1 in P6 is
        // what tells the caller.
        out.addRow(Long.valueOf(groupKey), total, page, Long.valueOf(startRow), Long.valueOf(rows),
                Integer.valueOf(found ? 0 : -1), sortColumns, Integer.valueOf(ascending), Integer.valueOf(countWanted));
        return out;
    }

    /** The order of the page: the sort columns named (the user key when none is), then the user key. */
    private static String orderBy(Connection con, String sortColumns, boolean ascending) throws SQLException
    {
        StringBuffer order = new StringBuffer();
        String[] names = sortColumns == null ? new String[0] : sortColumns.split(",");
        for (int i = 0; i < names.length; i++)
        {
            String name = names[i].trim();
            if (name.length() == 0)
                continue;
            String column = column(name);
            if (column == null)
                column = column(field(con, name));
            if (column == null)
                throw new SQLException("XL_SP_GetAllMemberUsers: no column " + name);
            order.append(column).append(ascending ? " asc, " : " desc, ");
        }
        // The user key always ends the order, so rows with equal sort values keep a fixed order
        // from page to page. For example, "usr_login, USG_PRIORITY" ascending gives usr.USR_LOGIN
        // asc, usg.USG_PRIORITY asc, usr.usr_key asc.
        return order.append("usr.usr_key").append(ascending ? " asc" : " desc").toString();
    }

    private static String column(String name)
    {
        for (int i = 0; name != null && i < COLUMNS.length; i++)
            if (COLUMNS[i].equalsIgnoreCase(name))
                return (i == 0 || i == 5 ? "usg." : "usr.") + COLUMNS[i];
        return null;
    }

    /** The column a display name (Users.Key ...) stands for. */
    private static String field(Connection con, String displayName) throws SQLException
    {
        PreparedStatement query = con.prepareStatement("select lku_field from lku where lower(lku_type_string_key) = ?");
        try
        {
            query.setString(1, displayName.toLowerCase());
            ResultSet rs = query.executeQuery();
            // Only the first matching lookup row is used.
            return rs.next() ? rs.getString(1) : null;
        } finally
        {
            query.close();
        }
    }

    private static long value(Connection con, String sql, long key) throws SQLException
    {
        PreparedStatement query = con.prepareStatement(sql);
        try
        {
            query.setLong(1, key);
            ResultSet rs = query.executeQuery();
            // A count(*) query always yields one row, so next() needs no check.
            rs.next();
            return rs.getLong(1);
        } finally
        {
            query.close();
        }
    }
}
