/*
 * Static helpers; the multitenancy check goes to OIMEnv.
 */
package oracle.iam.identity.utils;

import oracle.iam.platform.utils.OIMEnv;

/**
 * Helpers of the identity services.
 */
public class Utils {

    public static boolean isMTFriendly() {
        return OIMEnv.isMTFriendly();
    }

    /**
     * The name of the tenant with the given id; tenants go by their name here.
     */
    public static String getTenantName(String tenantId) {
        // Returns the id unchanged, so a null id gives null.
        return tenantId;
    }
}
