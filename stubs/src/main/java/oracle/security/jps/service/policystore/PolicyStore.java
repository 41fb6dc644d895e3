/*
 * Stand-in for the platform security services' policy store (package
 * oracle.security.jps.service.policystore): the grants of this JVM, in memory. A grant gives a
 * principal (by name) actions on a resource: an exact resource name, or a prefix ending in "/*";
 * the action "*" is every action.
 */
package oracle.security.jps.service.policystore;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PolicyStore {

    private static final List<String[]> grants = new ArrayList<String[]>();

    public static synchronized void grant(String principalName, String resource, String... actions) {
        for (String action : actions) {
            grants.add(new String[] { principalName, resource, action });
        }
    }

    public static synchronized void revoke(String principalName, String resource) {
        for (int i = grants.size() - 1; i >= 0; i--) {
            if (grants.get(i)[0].equals(principalName) && grants.get(i)[1].equals(resource)) {
                grants.remove(i);
            }
        }
    }

    /**
     * Whether one of the principals is granted the action on the resource.
     */
    public static synchronized boolean isGranted(Set<String> principalNames, String resource, String action) {
        for (String[] grant : grants) {
            if (principalNames.contains(grant[0]) && matches(grant[1], resource)
                && ("*".equals(grant[2]) || grant[2].equals(action))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The actions among the given ones that one of the principals is granted on the resource.
     */
    public static synchronized List<String> grantedActions(Set<String> principalNames, String resource, List<String> actions) {
        List<String> granted = new ArrayList<String>();
        for (String action : actions) {
            if (isGranted(principalNames, resource, action)) {
                granted.add(action);
            }
        }
        return granted;
    }

    private static boolean matches(String pattern, String resource) {
        if (pattern.endsWith("/*")) {
            return resource.startsWith(pattern.substring(0, pattern.length() - 1));
        }
        return pattern.equals(resource);
    }
}
