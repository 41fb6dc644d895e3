/*
 * Probes a pooled JDBC connection with a trivial query and reports it broken when the probe throws
 * anything, logging the error text.
 */
package com.selmedor.xl.dataaccess;

import com.bitmechanic.sql.ConnectionValidator;
import com.selmedor.util.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class tcDBConnectionValidator implements ConnectionValidator {

    private static Logger logger = Logger.getLogger("Xellerate.Database");

    private String query = "select 1 from dual";

    /**
     * The SQLException argument is ignored. The verdict rests only on whether preparing, running
     * and reading the query succeeds, so the check needs a database that has a DUAL table.
     */
    public boolean connectionIsBroken(Connection con, SQLException exe) {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
             stmt = con.prepareStatement(query);
             rs = stmt.executeQuery();
             if (rs.next()) { }
             rs.close();
             stmt.close();
        } catch (Throwable t) {
             logger.error(t.toString());
             return true;
        }
        return false;
     }
}
