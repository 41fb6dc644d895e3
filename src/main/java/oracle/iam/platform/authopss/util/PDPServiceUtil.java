/*
 * Supplies the fixed application name and the admin role mapping used in calls to the decision
 * point.
 */
package oracle.iam.platform.authopss.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The names the policy decision point knows the server by.
 */
public class PDPServiceUtil {

    /** The application (policy stripe) the server's policies are in. */
    public static final String OIM_APPLICATION_NAME = "OIM";

    public static String getOIMApplicationName() {
        return OIM_APPLICATION_NAME;
    }

    /**
     * The application roles that stand for the admin role besides its own name; admin roles map
     * to no other roles here.
     */
    public static List<String> getMappedApplicationRoles(String adminRoleName) {
        // A new ArrayList on every call, so a caller may add to the result without affecting
        // others.
        return new ArrayList<String>();
    }
}
