/*
 * Reads the server's setup from system properties on every call and caches nothing, so a property
 * changed at runtime takes effect on the next check.
 */
package oracle.iam.platform.utils;

/**
 * How this server is set up: where identities are kept (the data provider: "DB" for the
 * database, "LDAP" for a directory), whether provisioning to target systems is on, and whether
 * the server runs shared by several tenants (MT friendly). The settings are the system properties
 * XL.DataProvider (by default DB, the identities in the database), XL.ProvisioningEnabled (by
 * default true) and XL.MTFriendly (by default false).
 */
public class OIMEnv {

    private static String dataProvider() {
        return System.getProperty("XL.DataProvider", "DB");
    }

    public static boolean isDBDataProvider() {
        // Values compare case-insensitively; a provider other than DB or LDAP makes both this
        // check and isLDAPDataProvider false.
        return "DB".equalsIgnoreCase(dataProvider());
    }

    public static boolean isLDAPDataProvider() {
        return "LDAP".equalsIgnoreCase(dataProvider());
    }

    public static boolean isProvisioningEnable() {
        // Any value but "false" (in any case) counts as on, so "no" or "0" still leaves
        // provisioning enabled.
        return !"false".equalsIgnoreCase(System.getProperty("XL.ProvisioningEnabled", "true"));
    }

    public static boolean isMTFriendly() {
        return "true".equalsIgnoreCase(System.getProperty("XL.MTFriendly", "false"));
    }
}
