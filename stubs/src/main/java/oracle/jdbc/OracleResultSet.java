/*
 * Stand-in for the database vendor's JDBC result-set interface (package oracle.jdbc), with the
 * LOB getters its callers use. Each wraps the standard JDBC LOB of the column in the vendor's
 * LOB class.
 */
package oracle.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

public interface OracleResultSet extends ResultSet
{
    default BLOB getBLOB(int columnIndex) throws SQLException
    {
        return BLOB.of(getBlob(columnIndex));
    }

    default CLOB getCLOB(int columnIndex) throws SQLException
    {
        return CLOB.of(getClob(columnIndex));
    }
}
