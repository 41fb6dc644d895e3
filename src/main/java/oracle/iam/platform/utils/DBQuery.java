/*
 * Runs parameterized SQL on the operational data source; each call gets its own connection and
 * closes it before returning. Parameters bind in order to the placeholders. value builds on
 * column, while rows and update repeat the same binding steps. Any SQLException comes back as an
 * IllegalStateException carrying the SQL text.
 */
package oracle.iam.platform.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.iam.platform.Platform;

/**
 * Statements on the operational database with their values as parameters; values read come as
 * strings.
 */
public final class DBQuery {

    private DBQuery() {
    }

    /**
     * Returns the first column of every row; other columns are ignored.
     */
    public static List<String> column(String sql, Object... params) {
        try {
            Connection con = Platform.getOperationalDS().getConnection();
            try {
                PreparedStatement ps = con.prepareStatement(sql);
                for (int i = 0; i < params.length; i++) {
                    // JDBC placeholders count from 1, so params[0] binds the first ?; with no
                    // params nothing is bound.
                    ps.setObject(i + 1, params[i]);
                }
                ResultSet rs = ps.executeQuery();
                List<String> values = new ArrayList<String>();
                while (rs.next()) {
                    // getString gives null for an SQL NULL, so the list can hold nulls.
                    values.add(rs.getString(1));
                }
                ps.close();
                return values;
            } finally {
                con.close();
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot run " + sql, e);
        }
    }

    /** The rows found, each as its column values (strings) in the select's order. */
    public static List<String[]> rows(String sql, Object... params) {
        try {
            Connection con = Platform.getOperationalDS().getConnection();
            try {
                PreparedStatement ps = con.prepareStatement(sql);
                for (int i = 0; i < params.length; i++) {
                    ps.setObject(i + 1, params[i]);
                }
                ResultSet rs = ps.executeQuery();
                // The column count comes from the result's metadata, so every row array has the
                // width of the select.
                int columns = rs.getMetaData().getColumnCount();
                List<String[]> rows = new ArrayList<String[]>();
                while (rs.next()) {
                    String[] row = new String[columns];
                    for (int i = 0; i < columns; i++) {
                        row[i] = rs.getString(i + 1);
                    }
                    rows.add(row);
                }
                ps.close();
                return rows;
            } finally {
                con.close();
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot run " + sql, e);
        }
    }

    /** Runs an insert, update or delete; gives the number of rows changed. */
    public static int update(String sql, Object... params) {
        try {
            Connection con = Platform.getOperationalDS().getConnection();
            try {
                PreparedStatement ps = con.prepareStatement(sql);
                for (int i = 0; i < params.length; i++) {
                    ps.setObject(i + 1, params[i]);
                }
                // This is the driver's count of affected rows, 0 when nothing matched.
                int changed = ps.executeUpdate();
                ps.close();
                return changed;
            } finally {
                con.close();
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot run " + sql, e);
        }
    }

    /** The first value, or null when no row is found. */
    public static String value(String sql, Object... params) {
        List<String> values = column(sql, params);
        // Reads the whole first column, then takes its head. Null also comes back when the first
        // row's value is SQL NULL, so the two cases look alike.
        return values.isEmpty() ? null : values.get(0);
    }
}
