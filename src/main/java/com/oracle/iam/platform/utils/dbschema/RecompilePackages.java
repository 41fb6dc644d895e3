/*
 * Reads the schema's invalid packages and package bodies, turns each into an ALTER PACKAGE
 * statement, then runs them one at a time on a connection borrowed from DirectDB. All statements
 * are gathered before any of them runs, so the query's result set and statement are closed first.
 * The finally always gives the connection back.
 */
package com.oracle.iam.platform.utils.dbschema;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.DirectDB;

/**
 * Recompiles the schema's stored packages that a change of form tables left invalid. A database
 * that keeps no stored packages (no USER_OBJECTS view) has nothing to recompile. Failures are
 * logged, never thrown: callers run this in finally blocks.
 */
public class RecompilePackages {

    private static Logger logger = Logger.getLogger("Xellerate.APIs");

    /**
     * @param caller names the operation that asks for the recompilation, for the log
     */
    public static void recompilePackages(String caller) {
        Connection con = null;
        try {
            con = DirectDB.getConnection();
            List<String> invalid = new ArrayList<String>();
            Statement st = con.createStatement();
            try {
                ResultSet rs = st.executeQuery("SELECT OBJECT_NAME, OBJECT_TYPE FROM USER_OBJECTS"
                        + " WHERE STATUS = 'INVALID' AND OBJECT_TYPE IN ('PACKAGE', 'PACKAGE BODY')");
                while (rs.next()) {
                    // A body gets COMPILE BODY, a specification plain COMPILE, and the name is
                    // double-quoted to keep its stored case: the row (ORDERS_PKG, PACKAGE BODY)
                    // gives ALTER PACKAGE "ORDERS_PKG" COMPILE BODY.
                    invalid.add("PACKAGE BODY".equals(rs.getString(2))
                            ? "ALTER PACKAGE \"" + rs.getString(1) + "\" COMPILE BODY"
                            : "ALTER PACKAGE \"" + rs.getString(1) + "\" COMPILE");
                }
                rs.close();
            } catch (SQLException e) {
                // Any SQL failure of the query, such as a missing USER_OBJECTS view, ends the call
                // here at debug level; the inner finally still closes the statement and the outer
                // one returns the connection.
                logger.debug(caller + ": no stored packages to recompile (" + e.getMessage() + ")");
                return;
            } finally {
                st.close();
            }
            for (String ddl : invalid) {
                Statement compile = con.createStatement();
                try {
                    // A failing compile leaves the loop, so packages after it in the list are not
                    // attempted; the outer catch logs the failure.
                    compile.execute(ddl);
                } finally {
                    compile.close();
                }
            }
            logger.debug(caller + ": recompiled " + invalid.size() + " invalid packages");
        } catch (Exception e) {
            logger.error(caller + ": recompiling the packages failed", e);
        } finally {
            if (con != null) {
                DirectDB.returnConnection(con);
            }
        }
    }
}
