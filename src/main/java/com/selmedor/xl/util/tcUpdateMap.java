/*
 * Loads six fixed map files from one directory into rows of the MAP table, keyed by MAP_NAME, for
 * either of two database types. loadMap reads all six files into namemapArray first, so an
 * unreadable file stops the run before any database work. It then inserts each absent row and, on
 * type "1", rewrites the stored XML of every row through a temporary CLOB. On type "1" all six
 * rows change in one transaction that is committed at the end or rolled back on failure.
 */
package com.selmedor.xl.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.sql.CLOB;

public class tcUpdateMap {

    /**
     * Sets the length of both arrays and the bound of every loop, so it must equal the number of
     * names listed below.
     */
    static int NUM_FILE = 6;

    // dbType "1" is Oracle, "2" is SQL Server
    public static void loadMap(String mapPath, String databaseURL, String dbDriver, String dbUserName,
                                String dbPassword, String dbType) {
        // Column 0 of namemapArray holds a file name that is also the MAP_NAME value; column 1
        // receives that file's text once it is read.
        String[] fullpathMapArray = new String[NUM_FILE];
        String[][] namemapArray = new String[NUM_FILE][2];
        namemapArray[0][0] = "xlrate.map";
        namemapArray[1][0] = "xlratePOL.map";
        namemapArray[2][0] = "xlrateSDK.map";
        namemapArray[3][0] = "xlrateOBJ.map";
        namemapArray[4][0] = "xlrateADP.map";
        namemapArray[5][0] = "xlrateDefault.map";

        for (int i = 0; i < NUM_FILE; i++) {
            // The directory is joined with no separator, so mapPath must end in one. For example,
            // "/opt/maps/" gives "/opt/maps/xlrate.map", while "/opt/maps" gives
            // "/opt/mapsxlrate.map".
            fullpathMapArray[i] = mapPath + namemapArray[i][0];
        }

        try {

            // One unreadable file ends this loop and the load, before the database step runs.
            for (int i = 0; i < NUM_FILE; i++) {
                BufferedReader br = new BufferedReader(new FileReader(fullpathMapArray[i]));

                String line = "";
                namemapArray[i][1] = "";
                StringBuffer strbuf = new StringBuffer();
                // Lines are joined with a leading "\n", and unlike the other loaders the text is
                // stored without trim, so each map keeps that leading newline.
                while ((line = br.readLine()) != null) {
                    strbuf.append("\n");
                    strbuf.append(line);
                }
                namemapArray[i][1] = strbuf.toString();
                br.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }


        Connection con = null;
        try {
            Class.forName(dbDriver);
            con = DriverManager.getConnection(databaseURL, dbUserName, dbPassword);

            // Only type "1" turns auto-commit off; a type "2" connection keeps the JDBC default of
            // auto-commit, so each of its inserts is committed as it runs.
            if (dbType.equalsIgnoreCase("1")) con.setAutoCommit(false);

            con.createStatement();
            for (int i = 0; i < NUM_FILE; i++) {
                boolean recordExist = false;
                Statement stmt = con.createStatement();
                // count(*) returns exactly one row, so one next() call is enough to read it.
                ResultSet rset = stmt.executeQuery("select count(*) as counter from map where map_name='" + namemapArray[i][0] + "'");
                rset.next();
                if (rset.getInt("counter") > 0) {
                    recordExist = true;
                } else {
                    recordExist = false;
                }
                rset.close();
                stmt.close();

                String stmtstr = "";
                // Only absent rows are inserted. On type "2" an existing row keeps its old
                // MAP_XML, because no update follows for that type.
                if (!recordExist) {

                    if (dbType.equalsIgnoreCase("1")) {
                        // Oracle inserts EMPTY_CLOB() and writes the content afterwards; SQL
                        // Server binds the text in the insert.
                        stmtstr = "INSERT INTO MAP (MAP_KEY, MAP_XML, MAP_NAME, MAP_UPDATE,MAP_UPDATEBY, MAP_ROWVER, MAP_DATA_LEVEL, MAP_createby, MAP_create) VALUES (MAP_SEQ.NEXTVAL, EMPTY_CLOB(), ?, SYSDATE, 1" +
                            " ,HEXTORAW('000000000000'), 2, 1, SYSDATE)";
                    } else if (dbType.equalsIgnoreCase("2")) {
                        stmtstr = "INSERT INTO MAP (MAP_NAME, MAP_XML, MAP_UPDATE,MAP_UPDATEBY, MAP_DATA_LEVEL, MAP_createby, MAP_create) VALUES (?, ?, getdate(), 1" +
                            " ,2, 1, getdate())";
                    }
                    PreparedStatement ps = con.prepareStatement(stmtstr);
                    ps.setString(1, namemapArray[i][0]);
                    if (dbType.equalsIgnoreCase("2"))
                    {
                        ps.setString(2, namemapArray[i][1]);
                    }
                    ps.executeUpdate();
                    ps.close();
                }

                // Oracle: reset the CLOB and write the map content
                if (dbType.equalsIgnoreCase("1")) {
                    Statement stmt1 = con.createStatement();
                    ResultSet rset1 = stmt1.executeQuery("select map_xml from map where map_name='" + namemapArray[i][0] + "'");
                    rset1.next();
                    // A NULL map_xml is set to an empty CLOB, and the updates that follow empty it
                    // again in every case, so the row always holds an empty CLOB before the new
                    // content is written.
                    if (rset1.getObject("map_xml") == null) {
                        Statement stmt_tmp = con.createStatement();
                        stmt_tmp.executeUpdate("update map set map_xml = empty_clob() where map_name = '" + namemapArray[i][0] + "'");
                        stmt_tmp.close();
                    }
                    stmt1.executeUpdate("update map set map_xml = empty_clob() where map_name = '" + namemapArray[i][0] + "'");
                    rset1.close();
                    stmt1.close();

                    Statement stmt2 = con.createStatement();

                    stmt2.executeUpdate("update map set map_xml = empty_clob() where map_name = '" + namemapArray[i][0] + "'");
                    // FOR UPDATE locks the row inside this transaction.
                    ResultSet rset2 = stmt2.executeQuery("select map_xml from map where map_name='" + namemapArray[i][0] + "' for update");
                    rset2.next();
                    // The content goes in through a temporary CLOB bound in an update, which also
                    // works on drivers whose LOB locators cannot be written.
                    oracle.sql.CLOB clob = CLOB.createTemporary(con, true, CLOB.DURATION_SESSION);
                    Writer wr = clob.getCharacterOutputStream();
                    try {
                        wr.write(namemapArray[i][1]);
                        wr.close();
                    } catch (Exception ex) {
                        // A write failure prints the loop index and file name, then is rethrown so
                        // the outer handler rolls back every row changed so far.
                        System.out.println ("error:"+i+" "+namemapArray[i][0]);
                        ex.printStackTrace();
                        throw ex;
                    }
                    PreparedStatement psClob = con.prepareStatement("update map set map_xml = ? where map_name = ?");
                    psClob.setClob(1, clob);
                    psClob.setString(2, namemapArray[i][0]);
                    psClob.executeUpdate();
                    psClob.close();
                    rset2.close();
                    stmt2.close();
                }
            }
            // One commit covers all six rows, so on type "1" either every map is updated or the
            // rollback below undoes the changes.
            if (dbType.equalsIgnoreCase("1")) con.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Rollback applies only to type "1"; on type "2" the rows inserted before the failure
            // are already committed. The exception is then rethrown wrapped in RuntimeException,
            // so main ends with it rather than with an exit status chosen here.
            if (con != null && dbType.equalsIgnoreCase("1")) {
                try {
                    con.rollback();
                } catch (Exception rbEx) {
                    rbEx.printStackTrace();
                }
            }
            throw new RuntimeException(ex);
        }
    }

    public static void main(String[] argv) {
        // Exactly six arguments are required, passed in order, and dbType must be "1" or "2" to
        // match a branch in loadMap.
        if (argv.length != 6) {
            System.out.println("Usage: java tcUpdateMap mapFilePath databaseURL dbDriver UserName Password DbType");
            System.exit(1);
        }
        loadMap(argv[0], argv[1], argv[2], argv[3], argv[4], argv[5]);
    }
}
