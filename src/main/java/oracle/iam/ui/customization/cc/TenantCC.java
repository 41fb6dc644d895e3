/*
 * Supplies the "tenant" layer value from the inherited multi-tenant hooks, with "t" as the ID
 * prefix.
 */
package oracle.iam.ui.customization.cc;

import oracle.mds.core.MetadataObject;
import oracle.mds.core.RestrictedSession;
import oracle.mds.cust.CacheHint;

/**
 * Used for the "tenant" layer, which only applies when in a multi-tenant
 * environment.
 */
public class TenantCC extends BaseCC {

    private static final String LAYER_NAME = "tenant";

    public CacheHint getCacheHint() {
        return CacheHint.MULTI_USER;
    }

    public String getName() {
        return LAYER_NAME;
    }

    public String[] getValue(RestrictedSession restrictedSession, MetadataObject metadataObject) {
        // With BaseCC's defaults (isMTEnabled false, getCurrentTenant null) both branches return
        // the empty array. A tenant value appears only when those methods are overridden.
        if (isMTEnabled()) {
            String tenant = getCurrentTenant();
            if (tenant != null) {
                return new String[]{tenant};
            } else {
                return EMPTY_STRING;
            }
        } else {
            return EMPTY_STRING;
        }
    }

    public String generateIDPrefix(RestrictedSession sess, MetadataObject mo) {
        return "t";
    }
}
