/*
 * Each call switches DirectDB into direct mode, takes its connection, runs one prepared statement
 * with positional parameters and clears DirectDB in finally. The mode is therefore reset even when
 * the statement fails. setting reads the DirectDB block so that tools which take connection
 * arguments get the same database.
 */
package com.selmedor.xl.util;

import com.selmedor.xl.util.config.ConfigurationClient;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * What the database tests share: the DirectDB settings of the xlconfig.xml in XL.HomeDir (the
 * build's classes folder, as the pom sets it for tests), which the tools are given, and SQL run
 * through DirectDB's direct mode, whose first connection creates the schema.
 */
public class XLTestDB
{
    public static String setting(String name)
    {
        // Returns null when the DirectDB block has no setting of that name.
        return ConfigurationClient.getComplexSettingByPath("DirectDB").getString(name, null);
    }

    /** Runs one statement with its parameters and commits. */
    public static void update(String sql, Object... params) throws Exception
    {
        DirectDB.useDirectDB();
        try
        {
            Connection con = DirectDB.getConnection();
            PreparedStatement ps = con.prepareStatement(sql);
            // Parameters bind in order from index 1 with setObject, so their count must match the
            // placeholders; a missing one makes the statement fail.
            for (int i = 0; i < params.length; i++)
                ps.setObject(i + 1, params[i]);
            ps.executeUpdate();
            ps.close();
        } finally
        {
            // Runs even when preparing or executing throws, so the next call starts from a cleared
            // DirectDB.
            DirectDB.clear();
        }
    }

    /** The first column of the first row, as a string; null when there is no row. */
    public static String query(String sql, Object... params) throws Exception
    {
        DirectDB.useDirectDB();
        try
        {
            Connection con = DirectDB.getConnection();
            PreparedStatement ps = con.prepareStatement(sql);
            for (int i = 0; i < params.length; i++)
                ps.setObject(i + 1, params[i]);
            ResultSet rs = ps.executeQuery();
            // Only the first column of the first row is read and later rows are ignored; a SQL
            // NULL also gives null, the same as no row.
            String value = rs.next() ? rs.getString(1) : null;
            // Closing the statement also closes its result set.
            ps.close();
            return value;
        } finally
        {
            DirectDB.clear();
        }
    }
}
