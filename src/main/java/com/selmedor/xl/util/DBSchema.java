/*
 * Brings a database up to the schema file once per loaded class. createIfAbsent reads the script,
 * strips whole-line comments, cuts it into statements with split, and runs them, turning execution
 * on or off at each CREATE TABLE according to tableExists. The static checked flag, held under the
 * class lock, makes later calls return at once.
 */
package com.selmedor.xl.util;

import com.selmedor.util.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Creates the server's tables in the database on the first connection of the process, from the
 * schema file db/xlschema.sql on the class path. The file is read as blocks, one a table: a
 * CREATE TABLE statement and the statements after it up to the next one (its sequence, its seed
 * rows). A block runs only when its table is absent, so a database that has the tables is left
 * as it is, and a table added to the file is created with its rows. The statements ahead of the
 * first table run every time.
 */
public class DBSchema
{
    private static Logger logger = Logger.getLogger("Xellerate.Database");

    private static final String SCHEMA = "/db/xlschema.sql";

    private static final Pattern CREATE_TABLE = Pattern.compile("(?i)^CREATE\\s+TABLE\\s+(\\w+)");

    /**
     * Set only after a complete pass: if reading or a statement fails, the exception leaves it
     * false, so the next connection tries again.
     */
    private static boolean checked = false;

    public static synchronized void createIfAbsent(Connection con) throws SQLException
    {
        if (checked)
            return;
        String script;
        try
        {
            script = read();
        } catch (IOException e)
        {
            throw new SQLException("Cannot read " + SCHEMA + ": " + e.getMessage());
        }
        Statement stmt = con.createStatement();
        try
        {
            boolean run = true;
            int created = 0;
            // Lines starting with -- are dropped before splitting, so a quote or semicolon inside
            // such a comment cannot upset the cut. A comment that follows code on the same line
            // stays.
            List statements = split(script.replaceAll("(?m)^--.*$", ""));
            for (int i = 0; i < statements.size(); i++)
            {
                String sql = ((String) statements.get(i)).trim();
                if (sql.length() == 0)
                    continue;
                Matcher m = CREATE_TABLE.matcher(sql);
                if (m.find())
                {
                    // run holds until the next CREATE TABLE, so the statements after a table share
                    // its outcome. For example, if USR exists, its sequence and its seed inserts
                    // are skipped too.
                    run = !tableExists(con, m.group(1));
                    if (run)
                        created++;
                }
                if (run)
                    stmt.execute(sql);
            }
            // Without this, a connection that is not in auto-commit mode would leave the new
            // tables and rows uncommitted.
            if (!con.getAutoCommit())
                con.commit();
            if (created > 0)
                logger.info("Created " + created + " tables from " + SCHEMA);
        } finally
        {
            stmt.close();
        }
        checked = true;
    }

    /**
     * The database function EMPTY_CLOB(): an empty character LOB to be written afterwards.
     */
    public static String emptyClob()
    {
        return "";
    }

    /**
     * The database function EMPTY_BLOB(): an empty binary LOB to be written afterwards.
     */
    public static byte[] emptyBlob()
    {
        return new byte[0];
    }

    /**
     * The statements of the script: its text cut at each semicolon outside a quoted string.
     */
    private static List split(String script)
    {
        List statements = new ArrayList();
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < script.length(); i++)
        {
            char c = script.charAt(i);
            // A doubled quote inside a string toggles twice and so stays quoted. For example,
            // 'it''s;' keeps its semicolon.
            if (c == '\'')
                quoted = !quoted;
            else if (c == ';' && !quoted)
            {
                statements.add(script.substring(start, i));
                start = i + 1;
            }
        }
        // The text after the last semicolon is kept as well. When it is only white space, the
        // caller skips it as empty.
        statements.add(script.substring(start));
        return statements;
    }

    private static boolean tableExists(Connection con, String table) throws SQLException
    {
        // The name is upper-cased to match how unquoted identifiers are stored, and it is looked
        // up only in the connection's current schema.
        ResultSet rs = con.getMetaData().getTables(null, con.getSchema(), table.toUpperCase(), null);
        try
        {
            return rs.next();
        } finally
        {
            rs.close();
        }
    }

    private static String read() throws IOException
    {
        InputStream in = DBSchema.class.getResourceAsStream(SCHEMA);
        if (in == null)
            throw new IOException("not found");
        Reader r = new InputStreamReader(in, "UTF-8");
        try
        {
            StringBuffer sb = new StringBuffer();
            char[] buf = new char[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = r.read(buf)) > 0;)
                sb.append(buf, 0, n);
            return sb.toString();
        } finally
        {
            r.close();
        }
    }
}
