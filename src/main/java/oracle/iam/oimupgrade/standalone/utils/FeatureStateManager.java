/*
 * Updates a feature's row in UPGRADE_FEATURE_STATE with its state, upgraded flag, start and end
 * times, target version and error text. It uses a connection the caller owns and keeps open. Each
 * successful call commits at once when auto-commit is off.
 */
package oracle.iam.oimupgrade.standalone.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.logging.Logger;

import oracle.iam.oimupgrade.exceptions.OIMUpgradeException;

/**
 * Records the state of each feature of the upgrade in the feature table (UPGRADE_FEATURE_STATE).
 */
public class FeatureStateManager {

    private final Connection connection;

    private final Logger logger;

    /**
     * A null connection fails here. The logger may be null, since WriteLog skips a null logger.
     */
    public FeatureStateManager(Connection connection, Logger logger) throws OIMUpgradeException {
        if (connection == null) {
            throw new OIMUpgradeException("No connection to the server's database");
        }
        this.connection = connection;
        this.logger = logger;
    }

    public void updateFeatureStatus(String featureId, String featureState, String upgraded, Timestamp startTime,
                                    Timestamp endTime, String sourceVersion, String targetVersion, String errorMessage)
        throws OIMUpgradeException {
        try {
            // The row is matched on feature id and source version together. If no row matches,
            // nothing changes and no error is raised.
            PreparedStatement ps = connection.prepareStatement("UPDATE UPGRADE_FEATURE_STATE SET FEATURE_STATE = ?,"
                + " IS_FEATURE_UPGRADED = ?, START_TIME = ?, END_TIME = ?, OIM_TARGET_VERSION = ?, ERROR_MESSAGE = ?"
                + " WHERE FEATURE_ID = ? AND OIM_SOURCE_VERSION = ?");
            ps.setString(1, featureState);
            ps.setString(2, upgraded);
            ps.setTimestamp(3, startTime);
            ps.setTimestamp(4, endTime);
            ps.setString(5, targetVersion);
            ps.setString(6, errorMessage);
            ps.setString(7, featureId);
            ps.setString(8, sourceVersion);
            ps.executeUpdate();
            ps.close();
            // This commit also covers any other uncommitted work pending on the same connection.
            if (!connection.getAutoCommit()) {
                connection.commit();
            }
        } catch (SQLException e) {
            // The SQL error is logged first, then wrapped and thrown.
            WriteLog.write(logger, e);
            throw new OIMUpgradeException("Cannot record the state of the feature " + featureId, e);
        }
    }
}
