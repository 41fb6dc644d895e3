/*
 * Answers every access check with one question: is the user in the group SYSTEM ADMINISTRATORS,
 * counted directly in USG and UGP over a DirectDB connection. The resource, resource id and action
 * never change the answer, so both hasAccess forms give ALLOW or DENY from the user alone.
 */
package oracle.iam.platformservice.impl;

import com.selmedor.xl.util.DirectDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.NamingException;

import oracle.iam.platform.authopss.api.AuthorizationResult;
import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.authopss.impl.AuthorizationResultImpl;
import oracle.iam.platformservice.api.AuthorizationOPSSService;
import oracle.iam.platform.utils.SuperRuntimeException;

/**
 * The server's authorization service in this JVM, the provider Platform.getService finds for the
 * interface (META-INF/services). A user holds the system administrator admin role through membership of
 * the group SYSTEM ADMINISTRATORS; that role may do every action on every resource, and a user without
 * it is refused.
 */
public class AuthorizationOPSSServiceImpl implements AuthorizationOPSSService {

    static final String SYSTEM_ADMINISTRATORS = "SYSTEM ADMINISTRATORS";

    public AuthorizationResult hasAccess(String userKey, PolicyConstants.Resources resource,
                                         PolicyConstants.Actions action) {
        return hasAccess(userKey, resource, null, action);
    }

    public AuthorizationResult hasAccess(String userKey, PolicyConstants.Resources resource, String resourceId,
                                         PolicyConstants.Actions action) {
        return isSystemAdministrator(userKey) ? AuthorizationResultImpl.ALLOW : AuthorizationResultImpl.DENY;
    }

    private boolean isSystemAdministrator(String userKey) {
        // No user key means DENY without touching the database.
        if (userKey == null) {
            return false;
        }
        Connection con = null;
        try {
            con = DirectDB.getConnection();
            PreparedStatement ps = con.prepareStatement(
                "select count(*) from USG, UGP where USG.UGP_KEY = UGP.UGP_KEY and USG.USR_KEY = ? and UGP.UGP_NAME = ?");
            try {
                // A key that is not a number throws NumberFormatException, which is caught below
                // as DENY rather than as an error.
                ps.setLong(1, Long.parseLong(userKey));
                ps.setString(2, SYSTEM_ADMINISTRATORS);
                ResultSet rs = ps.executeQuery();
                // A count above zero means membership; the group name is bound as a parameter, not
                // written into the SQL.
                return rs.next() && rs.getInt(1) > 0;
            } finally {
                ps.close();
            }
        } catch (NumberFormatException e) {
            return false;
        } catch (SQLException e) {
            // Database and naming failures are not DENY: they surface as SuperRuntimeException
            // carrying the user key.
            throw new SuperRuntimeException("Cannot read the admin roles of user " + userKey, e);
        } catch (NamingException e) {
            throw new SuperRuntimeException("Cannot read the admin roles of user " + userKey, e);
        } finally {
            // The connection goes back to DirectDB on every path after the null check, failures
            // included.
            DirectDB.returnConnection(con);
        }
    }
}
