/*
 * Reports whether the server serves tenants by asking TenantContextResolver for the tenant in
 * force; nothing here caches the answer.
 */
package oracle.iam.platform.context;

import oracle.iam.platform.context.tenant.TenantContextResolver;

/**
 * Whether the server serves tenants. In such a deployment a login carries the tenant name, one
 * separator character and the user's own login.
 */
public class MultiTenancyUtility {

    private MultiTenancyUtility() {
    }

    public static boolean isMultiTenancyEnv() {
        return TenantContextResolver.getInstance().getTenantInfo() != null;
    }
}
