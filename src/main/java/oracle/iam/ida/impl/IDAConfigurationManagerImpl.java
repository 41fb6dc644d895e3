/*
 * Keeps the identity audit settings in the IDA_CONFIG table: loading reads the first row into a
 * fresh IDAConfiguration, and saving replaces every row with one row holding the alternate
 * remediator. Each call takes its own DirectDB connection and gives it back in a finally block,
 * even when the SQL fails.
 */
package oracle.iam.ida.impl;

import com.selmedor.xl.util.DirectDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import oracle.iam.ida.api.IDAConfigurationManager;
import oracle.iam.ida.vo.IDAConfiguration;

/**
 * The identity audit settings over the one-row table IDA_CONFIG; settings never saved are new
 * ones.
 */
public class IDAConfigurationManagerImpl implements IDAConfigurationManager {

    public IDAConfiguration loadIDAConfiguration() throws Exception {
        Connection con = DirectDB.getConnection();
        try {
            IDAConfiguration configuration = new IDAConfiguration();
            ResultSet rs = con.createStatement().executeQuery("SELECT ALTERNATE_REMEDIATOR FROM IDA_CONFIG");
            // With no row yet, the fresh configuration comes back with a null alternate
            // remediator.
            if (rs.next())
                configuration.setAlternateRemediatorUserLogin(rs.getString(1));
            rs.close();
            return configuration;
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    public void saveIDAConfiguration(IDAConfiguration configuration) throws Exception {
        Connection con = DirectDB.getConnection();
        try {
            // Deleting before inserting keeps the table at one row, so repeated saves never pile
            // up rows for load to choose between.
            con.createStatement().executeUpdate("DELETE FROM IDA_CONFIG");
            PreparedStatement ps = con.prepareStatement("INSERT INTO IDA_CONFIG (ALTERNATE_REMEDIATOR) VALUES (?)");
            ps.setString(1, configuration.getAlternateRemediatorUserLogin());
            ps.executeUpdate();
            ps.close();
        } finally {
            DirectDB.returnConnection(con);
        }
    }
}
