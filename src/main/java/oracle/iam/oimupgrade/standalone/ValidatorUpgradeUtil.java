/*
 * Pre-flight checks on the upgrade's inputs. Each returns a boolean instead of throwing, so a
 * caller can report every bad value in one pass. A schema check opens and closes a JDBC
 * connection, a server check opens and releases a deployment manager session, and a folder check
 * only tests that the path exists.
 */
package oracle.iam.oimupgrade.standalone;

import java.io.File;
import java.sql.Connection;
import java.util.logging.Logger;

import oracle.core.ojdl.logging.ODLLevel;
import oracle.iam.oimupgrade.standalone.utils.UpgradeUtil;
import oracle.iam.oimupgrade.standalone.utils.WriteLog;

import weblogic.deploy.api.spi.WebLogicDeploymentManager;
import weblogic.deploy.api.tools.SessionHelper;

/**
 * Checks the upgrade's input: that the database schemas and servers accept the names and
 * passwords given, and that folders exist.
 */
public class ValidatorUpgradeUtil {

    public static boolean validateSchemaDetails(String user, String password, String url, Logger logger) {
        try {
            Connection connection = UpgradeUtil.getConnection(user, password, url);
            // The connection is only a probe and is closed at once.
            connection.close();
            return true;
        } catch (Exception e) {
            WriteLog.write(logger, e);
            // Besides the log entry, the reason is printed to standard output for whoever runs the
            // upgrade.
            System.out.println("Not able to connect to the schema " + user + " at " + url + ": " + e.getMessage());
            return false;
        }
    }

    public static boolean validateWeblogicDetails(String host, String port, String user, String password, Logger logger) {
        return validateServer("t3", host, port, user, password, logger);
    }

    public static boolean validateSOAServerDetails(String host, String port, String user, String password, Logger logger) {
        // Uses the same t3 probe as the WebLogic check; the two differ only in which server the
        // caller means.
        return validateServer("t3", host, port, user, password, logger);
    }

    private static boolean validateServer(String protocol, String host, String port, String user, String password, Logger logger) {
        try {
            WebLogicDeploymentManager manager = SessionHelper.getDeploymentManager(protocol, host, port, user, password);
            // Releasing frees the session that was taken only to prove the credentials.
            manager.release();
            return true;
        } catch (Exception e) {
            WriteLog.writeMessage(logger, ODLLevel.ERROR, "Not able to connect to " + host + ":" + port + ": " + e.getMessage());
            return false;
        }
    }

    public static boolean validateDirectory(String path) {
        // A null path fails; a path to a plain file also passes, because only existence is tested.
        return path != null && new File(path).exists();
    }
}
