/*
 * Wraps one JDBC connection and one reusable Statement per instance, runs SQL text through
 * JDBCUtils and turns results into Vectors of strings. connect must run first, because every
 * execute method builds its statement from ioCon. Each execute call closes the previous statement
 * before creating a new one, so only the latest ResultSet stays readable. No failure reaches the
 * caller: every step catches Exception, prints it to standard output and falls back to an empty
 * result or a count of 0. The public fields hold this shared state, and close releases the
 * statement and then the connection.
 */
package com.selmedor.xl.util.adapters;

import com.selmedor.xl.util.JDBCUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

/**
 * Class to perform JDBC operations.
 */
public class tcUtilJDBCClass {
    /**
     * Set by connect and used by every execute method; it keeps its previous value, null on a new
     * instance, when connect fails.
     */
    public Connection ioCon = null;
    /**
     * Replaced on each execute call after the old one is closed; close expects it to be set.
     */
    public Statement ioStatement = null;
    /**
     * Result of the most recent select, which stops being readable once the next execute call
     * closes its statement.
     */
    public ResultSet ioResultSet = null;
    /**
     * Row count from the last insert, update or delete; the failing call resets it to 0.
     */
    public int mnCount = 0;

    /**
     * This method is used to connect to the target database.
     *
     * @param argDriver   Fully qualified name of the JDBC driver class.
     *
     * @param argURL      URL for the target database. Prefix the URL with
     *                    jdbc:
     *
     * @param argUsername Name of the database user.
     *
     * @param argPassword Password for the database user.
     *
     */
    public synchronized void connect(String argDriver, String argURL,
        String argUsername, String argPassword) {
        try {
            // Loading the class lets drivers that self-register make themselves known to
            // DriverManager; a failure is only printed, and the connection attempt below still
            // runs.
            Class.forName(argDriver);
        } catch (Exception exp) {
            System.out.println("Problem with The JDBC DRIVER");
            System.out.println("Exception :" + exp);
        }

        try {
            // If this throws, ioCon is not assigned, and later execute calls on this instance fail
            // inside their own catch blocks.
            ioCon = DriverManager.getConnection(argURL, argUsername,
                    argPassword);
        } catch (Exception exp) {
            System.out.println("Problem making Physical Connection to database");
            System.out.println("Exception: " + exp);
        }
    }

    /**
   * This method is used to close the same connection.
   *
  */
    public void close() {
        try {
            // The statement is closed before the connection, and both share one try block, so the
            // first exception ends the method.
            ioStatement.close();
            ioStatement = null;
            ioCon.close();
            ioCon = null;
        } catch (Exception exp) {
            System.out.println("Error closing connection");
            System.out.println("Exception: " + exp);
        }
    }

    /**
   * This method is used to execute the parameter of select statement.
   * This method will pick the first row from the resultset. This method will be used
   *  if there is a constraint based on a primary key.
   *
   * @param argSelectStatement select statement for fetching the data.
   *
   * @return Vector returns the contents of a resultset row.
   *
  */
    public synchronized Vector executeSelectStatement(String argSelectStatement) {
        String[] lsResult = null;
        int lnColCount = 0;

        Vector lsResultVect = new Vector();

        try {
            // Closing the old statement also closes its ResultSet, so rows from an earlier call
            // can't be read after this point.
            if (ioStatement != null) {
                ioStatement.close();
            }
            ioStatement = ioCon.createStatement();
            ioResultSet = JDBCUtils.executeQuery(ioStatement,
                    argSelectStatement);
        } catch (Exception exp) {
            // With a null result set, the metadata and traversal steps below both throw and are
            // caught, so the method returns an empty Vector.
            ioResultSet = null;
            System.out.println("Problem in Executing SQL statement");
            System.out.println("Exception: " + exp);
        }

        try {
            // lnColCount stays 0 if this fails, and then no columns are copied.
            lnColCount = ioResultSet.getMetaData().getColumnCount();
        } catch (Exception exp) {
            System.out.println("Error getting resultset metadata");
            System.out.println("Exception: " + exp);
        }

        try {
            // Only the first row is read: no rows leave the Vector empty, and a row with n columns
            // adds exactly n entries.
            if (ioResultSet.next()) {
                for (int i = 0; i < lnColCount; i++) {
                    String lsTemp = ioResultSet.getString(i + 1);

                    // SQL NULL becomes the text "NULL", so a row (5, NULL) gives ["5", "NULL"],
                    // the same as a stored string NULL.
                    if (lsTemp == null) {
                        lsResultVect.addElement("NULL");
                    } else {
                        lsResultVect.addElement(lsTemp);
                    }
                }
            }
        } catch (Exception exp) {
            System.out.println("Error travesing resultset");
            System.out.println("Exception: " + exp);
        }

        return lsResultVect;
    }

    /**
   * This method is used to execute the parameter of select statement.
   * This method will pick all the record sets of the select statement of which the constraint wouldnt
   * normally be a primary key.
   *
   * @param argSelectStatement select statement for fetching the data.
   *
   * @return Object[] is the object array of resultset.
   *
  */
    public synchronized Object[] executeSelectStatementAll(
        String argSelectStatement) {
        String[] lsResult = null;
        int lnColCount = 0;

        Vector lsMainVect = new Vector();

        try {
            if (ioStatement != null) {
                ioStatement.close();
            }
            ioStatement = ioCon.createStatement();
            ioResultSet = JDBCUtils.executeQuery(ioStatement,
                    argSelectStatement);
        } catch (Exception exp) {
            ioResultSet = null;
            System.out.println("Problem in Executing SQL statement");
            System.out.println("Exception: " + exp);
        }

        try {
            lnColCount = ioResultSet.getMetaData().getColumnCount();
        } catch (Exception exp) {
            System.out.println("Error getting resultset metadata");
            System.out.println("Exception: " + exp);
        }

        try {
            // Each row becomes its own Vector of column strings with the same NULL substitution,
            // so two rows of one column give an array of two one-element Vectors.
            while (ioResultSet.next()) {
                Vector lsResultVect = new Vector();

                for (int i = 0; i < lnColCount; i++) {
                    String lsTemp = ioResultSet.getString(i + 1);

                    if (lsTemp == null) {
                        lsResultVect.addElement("NULL");
                    } else {
                        lsResultVect.addElement(lsTemp);
                    }
                }

                lsMainVect.addElement(lsResultVect);
            }
        } catch (Exception exp) {
            System.out.println("Error travesing resultset");
            System.out.println("Exception: " + exp);
        }

        // Empty when the query failed or matched nothing; rows read before an error during
        // traversal are still returned.
        return lsMainVect.toArray();
    }

    /**
   * This method is used to execute the parameter of insert statement.
   *
   * @param argInsertStatement Insert statement for inserting the data.
   *
   * @return int is the number of rows inserted.
   *
  */
    public synchronized int executeInsertStatement(String argInsertStatement) {
        try {
            if (ioStatement != null) {
                ioStatement.close();
            }
            ioStatement = ioCon.createStatement();
            // The count also stays in mnCount, which all three modifying methods share.
            mnCount = JDBCUtils.executeUpdate(ioStatement, argInsertStatement);
        } catch (Exception exp) {
            // A failure reports 0, the same value as a statement that changed no rows.
            mnCount = 0;
            System.out.println("Problem in Executing SQL statement");
            System.out.println("Exception: " + exp);
        }

        return mnCount;
    }

    /**
   * This method is used to execute the parameter of Update statement.
   *
   *
   * @param argUpdateStatement Update statement for updating the data.
   *
   * @return int is the number of rows updated.
   *
  */
    public synchronized int executeUpdateStatement(String argUpdateStatement) {
        try {
            if (ioStatement != null) {
                ioStatement.close();
            }
            ioStatement = ioCon.createStatement();
            // Same steps as executeInsertStatement; only the SQL text differs.
            mnCount = JDBCUtils.executeUpdate(ioStatement, argUpdateStatement);
        } catch (Exception exp) {
            mnCount = 0;
            System.out.println("Problem in Executing SQL statement");
            System.out.println("Exception: " + exp);
        }

        return mnCount;
    }

    /**
   * This method is used to execute the parameter of DELETE statement.
   *
   *
   * @param argDeleteStatement DELETE statement for Deleting the data.
   *
   * @return int is the number of rows deleted.
   *
  */
    public synchronized int executeDeleteStatement(String argDeleteStatement) {
        try {
            if (ioStatement != null) {
                ioStatement.close();
            }
            ioStatement = ioCon.createStatement();
            // Same steps as executeInsertStatement; only the SQL text differs.
            mnCount = JDBCUtils.executeUpdate(ioStatement, argDeleteStatement);
        } catch (Exception exp) {
            mnCount = 0;
            System.out.println("Problem in Executing SQL statement");
            System.out.println("Exception: " + exp);
        }

        return mnCount;
    }
}
