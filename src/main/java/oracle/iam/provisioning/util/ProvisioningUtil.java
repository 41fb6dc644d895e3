/*
 * Static helpers for provisioning handlers. Two builders create validation and event failure
 * exceptions, each with a fallback message. Others check a configuration key map, look up a user's
 * login and mark an account for a segregation-of-duties check. The two database helpers each open
 * and close their own connection.
 */
package oracle.iam.provisioning.util;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import oracle.iam.platform.Platform;
import oracle.iam.platform.kernel.EventFailedException;
import oracle.iam.platform.kernel.ValidationFailedException;

/**
 * Helpers of the provisioning handlers.
 */
public class ProvisioningUtil {

    /** The orchestration parameter that carries the segregation-of-duties check of an entitlement. */
    public static final String SOD_CHECK_REQUIRED = "SODCheckRequired";

    public static ValidationFailedException createValidationFailedException(String errorCode, String message, long processId,
                                                                             Throwable cause, Serializable[] params) {
        // When message is null, the text is built from the code and the parameters, e.g. code E1
        // with params {a, b} gives "E1 [a, b]"; a non-null message is used as given. The
        // conditional's else branch is the whole concatenation.
        return new ValidationFailedException(processId, errorCode, message != null ? message : errorCode
            + (params == null ? "" : " " + Arrays.asList(params)), params, cause);
    }

    public static EventFailedException createEventFailedException(String errorCode, String message, String handlerName,
                                                                  Throwable cause, Object[] params) {
        // The message is built in the same way as above; the process id is fixed at 0, params are
        // used only for the message, and handlerName names the failing handler.
        return new EventFailedException(0, errorCode, message != null ? message : errorCode
            + (params == null ? "" : " " + Arrays.asList(params)), null, handlerName, cause);
    }

    /**
     * Whether each key the check names (FORM_KEY: the child form the data is for) was found.
     */
    public static boolean isConfigurationValid(Map<String, Long> configCheckMap) {
        // Only FORM_KEY is checked: a null map, a missing entry and a null value all mean invalid,
        // and other entries are ignored.
        return configCheckMap != null && configCheckMap.get("FORM_KEY") != null;
    }

    /**
     * The login of the user with the key, or null when there is none.
     */
    public static String getUserLoginFromUserKey(String userKey) {
        try {
            Connection con = Platform.getOperationalDS().getConnection();
            try {
                PreparedStatement ps = con.prepareStatement("SELECT USR_LOGIN FROM USR WHERE USR_KEY = ?");
                // A non-numeric key and a database error both end as null, the same answer as a
                // missing user, so callers cannot tell them apart.
                ps.setLong(1, Long.parseLong(userKey));
                ResultSet rs = ps.executeQuery();
                String login = rs.next() ? rs.getString(1) : null;
                ps.close();
                return login;
            } finally {
                con.close();
            }
        } catch (SQLException e) {
            return null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Marks the account's entitlement grant as one to be checked for segregation of duties when
     * the orchestration asks for the check.
     */
    public static void updateAccountWithSoDForEntitlement(long accountKey, HashMap orchParameters) throws SQLException {
        // Only a Boolean TRUE value triggers the update; the string "true", null or a missing
        // entry leave the account unchanged.
        if (!Boolean.TRUE.equals(orchParameters.get(SOD_CHECK_REQUIRED))) {
            return;
        }
        Connection con = Platform.getOperationalDS().getConnection();
        try {
            // The status is set to SoDCheckNotInitiated whatever its current value.
            PreparedStatement ps = con.prepareStatement("UPDATE OIU SET OIU_SOD_CHECK_STATUS = 'SoDCheckNotInitiated' WHERE OIU_KEY = ?");
            ps.setLong(1, accountKey);
            ps.executeUpdate();
            ps.close();
        } finally {
            con.close();
        }
    }

    /**
     * The value of a request attribute as the account takes it: dates as dates, the rest as given.
     */
    public static Object getEntityAttributeValue(Object value) {
        // Returns the argument itself; no conversion happens here.
        return value;
    }
}
