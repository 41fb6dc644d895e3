/*
 * Builds unique role names by joining tenant, namespace and name with "::", and finds a role's
 * namespace among its attributes regardless of key case.
 */
package oracle.iam.identity.rolemgmt.utils;

import java.util.Map;

import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;

/**
 * Helpers of the role service: the unique name of a role is its name in the default namespace,
 * else namespace::name (with the tenant name first in a multi-tenant server).
 */
public class RoleManagerUtils {

    public static final String DEFAULT_NAMESPACE = "Default";

    private static final String SEPARATOR = "::";

    public static String getRoleNameUnique(String roleName, Object namespace) {
        // Null, "Default" and empty all count as the default namespace: ("Admins", "Finance")
        // gives "Finance::Admins", and ("Admins", null) gives "Admins".
        if (namespace == null || DEFAULT_NAMESPACE.equals(namespace.toString()) || namespace.toString().length() == 0) {
            return roleName;
        }
        return namespace + SEPARATOR + roleName;
    }

    /**
     * The tenant always comes first: tenant "t1" with ("Admins", "Default") gives "t1::Admins". A
     * null tenant throws a plain Exception.
     */
    public static String getRoleNameUnique(String roleName, Object namespace, String tenantName) throws Exception {
        if (tenantName == null) {
            throw new Exception("No tenant given for the role " + roleName);
        }
        return tenantName + SEPARATOR + getRoleNameUnique(roleName, namespace);
    }

    /**
     * The namespace the attributes give (any case of the attribute name), or null.
     */
    public static Object getRoleNamespace(Map<String, Object> roleAttributes) {
        // The first match in the map's iteration order wins, and null keys are skipped.
        for (Map.Entry<String, Object> attribute : roleAttributes.entrySet()) {
            if (attribute.getKey() != null && attribute.getKey().equalsIgnoreCase(RoleManagerConstants.ROLE_NAMESPACE)) {
                return attribute.getValue();
            }
        }
        return null;
    }
}
