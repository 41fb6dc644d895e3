/*
 * Checks whether a user row exists for a key on its own connection, optionally treating a
 * USR_STATUS of Deleted as absent.
 */
package oracle.iam.provisioning.spi;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.iam.platform.Platform;

/**
 * Helpers of the provisioning data objects.
 */
public class DOBProvisioningUtil {

    /**
     * Whether a user with the key exists; with activeOnly, one that is not deleted.
     */
    public static boolean checkUserExists(String userKey, boolean activeOnly) throws SQLException {
        long key;
        try {
            key = Long.parseLong(userKey);
        } catch (NumberFormatException e) {
            // A key that is not a number cannot match any row, so the answer is false without a
            // query.
            return false;
        }
        Connection con = Platform.getOperationalDS().getConnection();
        try {
            PreparedStatement ps = con.prepareStatement("SELECT USR_STATUS FROM USR WHERE USR_KEY = ?");
            ps.setLong(1, key);
            ResultSet rs = ps.executeQuery();
            // With activeOnly the status is compared ignoring case, so "DELETED" also counts as
            // deleted; a null status counts as existing.
            boolean exists = rs.next() && !(activeOnly && "Deleted".equalsIgnoreCase(rs.getString(1)));
            ps.close();
            return exists;
        } finally {
            con.close();
        }
    }
}
