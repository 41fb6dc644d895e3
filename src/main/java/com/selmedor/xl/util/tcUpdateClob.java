/*
 * Command-line tool that reads a text file and stores its contents in one column of existing
 * database rows matched by a key value. main takes the ten settings either as positional arguments
 * or from a properties file, then hands them to loadClob. loadClob reads the whole file before it
 * connects. A missing row is skipped without any message, and no row is ever inserted.
 */
package com.selmedor.xl.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import oracle.sql.CLOB;

public class tcUpdateClob {

    public static void loadClob(String clobFileName, String databaseURL, String dbDriver, String dbUserName,
                                String dbPassword, String dbType, String tableName, String clobFieldName,
                                String keyFieldName, String keyFieldValue) {
        StringBuffer strbuf = new StringBuffer();
        BufferedReader br;
        String line = "";
        boolean recordExist = false;
        // A read failure is logged and no update is made.
        try {
            br = new BufferedReader(new FileReader(clobFileName));
            // Each line is added after a "\n" because readLine drops line endings. For example,
            // lines "x" and "y" give "\nx\ny", and the trim below stores "x\ny"; trailing blank
            // lines are also lost to trim.
            while ((line = br.readLine()) != null) {
                strbuf.append("\n");
                strbuf.append(line);
            }
            br.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        try {
            Class.forName(dbDriver);
            Connection con = DriverManager.getConnection(databaseURL, dbUserName, dbPassword);
            con.setAutoCommit(false);
            // The count only decides whether to update; the key value is bound, while table and
            // column names are placed in the SQL text.
            PreparedStatement stmt = con.prepareStatement("select count(*) as counter from " + tableName + " where " + keyFieldName + " = ?");
            stmt.setString(1, keyFieldValue);
            ResultSet rset = stmt.executeQuery();
            rset.next();
            if (rset.getInt("counter") > 0) {
                recordExist = true;
            } else {
                recordExist = false;
            }
            rset.close();
            stmt.close();
            if (recordExist) {
                PreparedStatement ps;
                ps = con.prepareStatement("update " + tableName + " set " + clobFieldName + " = ? where " + keyFieldName + " = ? ");
                ps.setString(2, keyFieldValue);
                // Case is ignored, so "ORACLE" also selects the session-long temporary CLOB, and
                // other types bind the text with setString. The update and the commit cover every
                // row with the key value.
                if (dbType.equalsIgnoreCase("oracle")) {
                    oracle.sql.CLOB clob = oracle.sql.CLOB.createTemporary(con, true, oracle.sql.CLOB.DURATION_SESSION);
                    clob.setString(1, strbuf.toString().trim());
                    ps.setClob(1, clob);
                } else {
                    ps.setString(1, strbuf.toString().trim());
                }
                ps.executeUpdate();
                con.commit();
            }
        } catch (Exception ex) {
            // A driver, connection or SQL failure, or a null value reaching this block, ends the
            // JVM with status 5; a file-read failure above only returns.
            ex.printStackTrace();
            System.exit(5);
        }
    }

    public static void main(String[] argv) {
        // One argument means a properties file and ten mean positional values; any other count
        // prints both usages and exits with status 1.
        if (argv.length != 10 && argv.length != 1) {
            System.out.println("Usage: java tcUpdateClob clobContent databaseURL dbDriver UserName Password DbType tableName clobColumn nameColumn name");
            System.out.println("\nor\n\n");
            System.out.println("Usage: java tcUpdateClob properties-file");
            System.exit(1);
        }

        String clobContent = null;
        String databaseURL = null;
        String dbDriver = null;
        String dbUserName = null;
        String dbPassword = null;
        String dbType = null;
        String tableName = null;
        String clobColumn = null;
        String nameColumn = null;
        String name = null;
        if (argv.length == 1) {
            // A properties file that cannot be opened or read exits with status 1. Keys absent
            // from the file give null values, which reach loadClob unchanged.
            Properties prop = new Properties();
            try {
                InputStream in = new FileInputStream(argv[0]);
                prop.load(in);
                in.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                System.exit(1);
            }
            // The value under clobContent is used as the path of the file to load, not as the
            // stored text itself.
            clobContent = prop.getProperty("clobContent");
            databaseURL = prop.getProperty("databaseURL");
            dbDriver = prop.getProperty("dbDriver");
            dbUserName = prop.getProperty("UserName");
            dbPassword = prop.getProperty("Password");
            dbType = prop.getProperty("DbType");
            tableName = prop.getProperty("tableName");
            clobColumn = prop.getProperty("clobColumn");
            nameColumn = prop.getProperty("nameColumn");
            name = prop.getProperty("name");
        } else {
            // Positional order here differs from the order of loadClob's parameters only in name,
            // not position: each argument is passed straight through.
            clobContent = argv[0];
            databaseURL = argv[1];
            dbDriver = argv[2];
            dbUserName = argv[3];
            dbPassword = argv[4];
            dbType = argv[5];
            tableName = argv[6];
            clobColumn = argv[7];
            nameColumn = argv[8];
            name = argv[9];
        }

        loadClob(clobContent, databaseURL, dbDriver, dbUserName, dbPassword, dbType, tableName, clobColumn, nameColumn, name);

    }
}
