/*
 * Gives the "site" layer the fixed value "oim". It has no generateIDPrefix of its own, so it uses
 * the inherited one.
 */
package oracle.iam.ui.customization.cc;

import oracle.mds.core.MetadataObject;
import oracle.mds.core.RestrictedSession;
import oracle.mds.cust.CacheHint;

/*
 * Used for the "site" layer.
 */
public class OIMSiteCC extends BaseCC {

    public static final String LAYER_NAME = "site";
    public static final String OIM_SITE = "oim";

    /**
     * MULTI_USER, while SiteCC uses USER for the same layer name.
     */
    public CacheHint getCacheHint() {
        return CacheHint.MULTI_USER;
    }

    public String getName() {
        return LAYER_NAME;
    }

    public String[] getValue(RestrictedSession restrictedSession, MetadataObject metadataObject) {
        return new String[]{OIM_SITE};
    }
}
