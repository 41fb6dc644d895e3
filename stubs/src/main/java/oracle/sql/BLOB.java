/*
 * Stand-in for the database vendor's BLOB class (package oracle.sql): a java.sql.Blob that holds,
 * reads and writes its bytes through a standard JDBC Blob of the connection's own driver.
 */
package oracle.sql;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

public class BLOB implements Blob
{
    private final Blob blob;

    protected BLOB(Blob blob)
    {
        this.blob = blob;
    }

    /** The given Blob as a BLOB, itself when it is one already; null stays null. */
    public static BLOB of(Blob blob)
    {
        return blob == null || blob instanceof BLOB ? (BLOB) blob : new BLOB(blob);
    }

    /** A stream that overwrites the bytes from the first one on. */
    public OutputStream getBinaryOutputStream() throws SQLException
    {
        return blob.setBinaryStream(1L);
    }

    public long length() throws SQLException
    {
        return blob.length();
    }

    public byte[] getBytes(long pos, int length) throws SQLException
    {
        return blob.getBytes(pos, length);
    }

    public InputStream getBinaryStream() throws SQLException
    {
        return blob.getBinaryStream();
    }

    public InputStream getBinaryStream(long pos, long length) throws SQLException
    {
        return blob.getBinaryStream(pos, length);
    }

    public long position(byte[] pattern, long start) throws SQLException
    {
        return blob.position(pattern, start);
    }

    public long position(Blob pattern, long start) throws SQLException
    {
        return blob.position(pattern instanceof BLOB ? ((BLOB) pattern).blob : pattern, start);
    }

    public int setBytes(long pos, byte[] bytes) throws SQLException
    {
        return blob.setBytes(pos, bytes);
    }

    public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException
    {
        return blob.setBytes(pos, bytes, offset, len);
    }

    public OutputStream setBinaryStream(long pos) throws SQLException
    {
        return blob.setBinaryStream(pos);
    }

    public void truncate(long len) throws SQLException
    {
        blob.truncate(len);
    }

    public void free() throws SQLException
    {
        blob.free();
    }
}
