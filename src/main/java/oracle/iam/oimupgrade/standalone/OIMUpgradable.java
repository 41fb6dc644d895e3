/*
 * The contract each upgrade feature implements: one call per feature, given the connection, the
 * settings map and a logger, with failure reported by throwing OIMUpgradeException.
 */
package oracle.iam.oimupgrade.standalone;

import java.sql.Connection;
import java.util.Map;
import java.util.logging.Logger;

import oracle.iam.oimupgrade.exceptions.OIMUpgradeException;

/**
 * A feature of the upgrade: OIMUpgrade calls doUpgrade with the server's database connection and
 * the upgrade's parameters, for each feature of the feature table not upgraded yet.
 */
public interface OIMUpgradable {

    void doUpgrade(Connection connection, Map<String, String> params, Logger logger) throws OIMUpgradeException;
}
