/*
 * Runs the given query on an updatable, forward-only statement, moves to the first row, writes the
 * new bytes or characters into one column of that row, and saves the row. The statement is closed
 * on every path, and no row found is reported as an SQLException.
 */
package com.selmedor.xl.dataaccess;

import com.selmedor.xl.util.JDBCUtils;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Writes a LOB column through a connection of the application server's data source, whose result
 * sets hand out the server's own LOB wrappers rather than the driver's: the query's first row is
 * read as an updatable row and the column at parameterIndex is given the new content.
 */
class WLLOBHnadler {

    static void updateBlob(Connection connection, String query, int parameterIndex, byte[] data) throws SQLException {
        // CONCUR_UPDATABLE is what allows updateBytes and updateRow to be called, so the query
        // must select from a single table and include that table's key.
        Statement statement = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
        try {
            ResultSet rs = JDBCUtils.executeQuery(statement, query);
            // Only the first row is written, so a query that returns several rows updates just one
            // of them.
            if (!rs.next()) {
                throw new SQLException("No row to update BLOB " + parameterIndex);
            }
            // parameterIndex is the column's 1-based position in the query's select list, not a
            // bind parameter.
            rs.updateBytes(parameterIndex, data);
            // Without updateRow the new value stays in the result set and never reaches the
            // database.
            rs.updateRow();
        } finally {
            // Under JDBC, closing the statement also closes its result set.
            statement.close();
        }
    }

    static void updateClob(Connection connection, String query, int parameterIndex, String data) throws SQLException {
        Statement statement = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
        try {
            ResultSet rs = JDBCUtils.executeQuery(statement, query);
            if (!rs.next()) {
                throw new SQLException("No row to update CLOB " + parameterIndex);
            }
            // The length passed is the number of characters in data. A null data throws
            // NullPointerException before anything is written.
            rs.updateCharacterStream(parameterIndex, new StringReader(data), data.length());
            rs.updateRow();
        } finally {
            statement.close();
        }
    }
}
