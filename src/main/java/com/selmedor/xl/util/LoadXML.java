/*
 * Reads a text file and writes its contents into one column of existing database rows chosen by a
 * key value. main checks for exactly ten arguments and passes them in order to loadXML. loadXML
 * reads the whole file before it opens the JDBC connection. No row is ever inserted: a key with no
 * match prints a message and changes nothing.
 */
package com.selmedor.xl.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import oracle.sql.CLOB;

public class LoadXML {

    public static void loadXML(String dbType, String dbDriver, String databaseURL, String dbUserName,
                               String dbPassword, String tableName, String keyFieldName,
                               String keyFieldValue, String xmlFieldName, String xmlFilePath) {
        StringBuffer strbuf = new StringBuffer();
        BufferedReader br;
        String line = "";
        boolean recordExist = false;
        // A file that cannot be read is logged and no update is made.
        try {
            br = new BufferedReader(new FileReader(xmlFilePath));
            // readLine drops line endings, so each line is rejoined after a "\n". For example,
            // lines "<a>" and "</a>" give "\n<a>\n</a>", which the trim below stores as
            // "<a>\n</a>".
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
            // Table and column names become SQL text and must be valid identifiers; only the key
            // value is bound. count(*) returns exactly one row, so one next() call is enough.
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
                ps = con.prepareStatement("update " + tableName + " set " + xmlFieldName + " = ? where " + keyFieldName + " = ? ");
                ps.setString(2, keyFieldValue);
                // The test ignores case, so "Oracle" also takes the temporary CLOB path, and any
                // other type binds a plain string. The update and the commit cover every row that
                // has the key value.
                if (dbType.equalsIgnoreCase("oracle")) {
                    oracle.sql.CLOB clob = oracle.sql.CLOB.createTemporary(con, true, oracle.sql.CLOB.DURATION_SESSION);
                    clob.setString(1, strbuf.toString().trim());
                    ps.setClob(1, clob);
                } else {
                    ps.setString(1, strbuf.toString().trim());
                }
                ps.executeUpdate();
                con.commit();
            } else {
                System.out.println("Failed to load XML. Unable to find record in " + tableName + " where " + keyFieldName + " = " + keyFieldValue);
            }
        } catch (Exception ex) {
            System.out.println("Unable to load XML in " + tableName + " where " + keyFieldName + " = " + keyFieldValue);
            ex.printStackTrace();
            System.exit(5);
        }
    }

    public static void main(String[] argv) {
        if (argv.length != 10) {
            // Exit status 1 marks a wrong argument count; the order shown is argv[0] to argv[9]
            // below.
            System.out.println("Usage: java -cp <fully-qualified-path-of-db-drivers(s)> LoadXML DBType DBDriver JDBCURL DBUserName DBPassword TableName RecordLocatorColumn RecordLocatorValue XMLColumn XMLValueLocation");
            System.exit(1);
        }

        String dbType = argv[0];
        String dbDriver = argv[1];
        String databaseURL = argv[2];
        String dbUserName = argv[3];
        String dbPassword = argv[4];
        String tableName = argv[5];
        String keyFieldName = argv[6];
        String keyFieldValue = argv[7];
        String xmlFieldName = argv[8];
        String xmlFilePath = argv[9];

        loadXML(dbType, dbDriver, databaseURL, dbUserName, dbPassword, tableName, keyFieldName, keyFieldValue, xmlFieldName, xmlFilePath);

    }

}
