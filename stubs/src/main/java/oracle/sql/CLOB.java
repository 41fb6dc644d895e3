/*
 * Stand-in for the database vendor's CLOB class (package oracle.sql): a java.sql.Clob that holds,
 * reads and writes its characters through a standard JDBC Clob of the connection's own driver.
 */
package oracle.sql;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;

public class CLOB implements Clob
{
    /** A temporary LOB that lives as long as the database session. */
    public static final int DURATION_SESSION = 1;

    private final Clob clob;

    protected CLOB(Clob clob)
    {
        this.clob = clob;
    }

    /** The given Clob as a CLOB, itself when it is one already; null stays null. */
    public static CLOB of(Clob clob)
    {
        return clob == null || clob instanceof CLOB ? (CLOB) clob : new CLOB(clob);
    }

    /**
     * A new empty CLOB of the connection, to be filled and bound as a parameter. The driver's
     * Clob lives until it is freed or the connection closes, so the cache hint and the duration
     * ask nothing more of it.
     */
    public static CLOB createTemporary(Connection conn, boolean cache, int duration) throws SQLException
    {
        return new CLOB(conn.createClob());
    }

    /** A writer that overwrites the characters from the first one on. */
    public Writer getCharacterOutputStream() throws SQLException
    {
        return clob.setCharacterStream(1L);
    }

    public long length() throws SQLException
    {
        return clob.length();
    }

    public String getSubString(long pos, int length) throws SQLException
    {
        return clob.getSubString(pos, length);
    }

    public Reader getCharacterStream() throws SQLException
    {
        return clob.getCharacterStream();
    }

    public Reader getCharacterStream(long pos, long length) throws SQLException
    {
        return clob.getCharacterStream(pos, length);
    }

    public InputStream getAsciiStream() throws SQLException
    {
        return clob.getAsciiStream();
    }

    public long position(String searchstr, long start) throws SQLException
    {
        return clob.position(searchstr, start);
    }

    public long position(Clob searchstr, long start) throws SQLException
    {
        return clob.position(searchstr instanceof CLOB ? ((CLOB) searchstr).clob : searchstr, start);
    }

    public int setString(long pos, String str) throws SQLException
    {
        return clob.setString(pos, str);
    }

    public int setString(long pos, String str, int offset, int len) throws SQLException
    {
        return clob.setString(pos, str, offset, len);
    }

    public OutputStream setAsciiStream(long pos) throws SQLException
    {
        return clob.setAsciiStream(pos);
    }

    public Writer setCharacterStream(long pos) throws SQLException
    {
        return clob.setCharacterStream(pos);
    }

    public void truncate(long len) throws SQLException
    {
        clob.truncate(len);
    }

    public void free() throws SQLException
    {
        clob.free();
    }
}
