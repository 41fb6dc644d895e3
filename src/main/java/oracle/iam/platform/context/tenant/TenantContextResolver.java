/*
 * Reads the tenant name from the configuration client on every call and turns it into a
 * TenantInfo, or null when no name is configured. The resolver holds no state and is created once,
 * eagerly, so getInstance always returns the same object.
 */
package oracle.iam.platform.context.tenant;

import com.selmedor.xl.util.config.ConfigurationClient;

/**
 * Finds the tenant in force: the one the server configuration names (setting
 * MultiTenancy.TenantName, or the system property XL.MultiTenancy.TenantName). A server whose
 * configuration names none serves no tenants.
 */
public class TenantContextResolver {

    private static final TenantContextResolver instance = new TenantContextResolver();

    private TenantContextResolver() {
    }

    public static TenantContextResolver getInstance() {
        return instance;
    }

    /**
     * The tenant in force, or null when the server serves no tenants.
     */
    public TenantInfo getTenantInfo() {
        String tenantName = ConfigurationClient.getConfigurationClient().getString("MultiTenancy.TenantName", null);
        // A null, empty or whitespace-only name counts as none. Otherwise surrounding spaces are
        // trimmed, so " t1 " gives the tenant "t1".
        if (tenantName == null || tenantName.trim().length() == 0) {
            return null;
        }
        return new TenantInfo(tenantName.trim());
    }
}
