/*
 * Immutable tenant name; the package-private constructor means only code in this package, such as
 * TenantContextResolver, creates one.
 */
package oracle.iam.platform.context.tenant;

/**
 * The tenant a multi-tenant server serves.
 */
public class TenantInfo {

    private final String tenantName;

    TenantInfo(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getTenantName() {
        return tenantName;
    }
}
