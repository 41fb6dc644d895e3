/*
 * Stand-in for the database vendor's JDBC prepared-statement interface (package oracle.jdbc),
 * with the one extra setter its callers use.
 */
package oracle.jdbc;

import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface OraclePreparedStatement extends PreparedStatement
{
    /**
     * Binds a string of any length to a CLOB parameter, streaming it as characters.
     */
    default void setStringForClob(int parameterIndex, String value) throws SQLException
    {
        setCharacterStream(parameterIndex, new StringReader(value), value.length());
    }
}
