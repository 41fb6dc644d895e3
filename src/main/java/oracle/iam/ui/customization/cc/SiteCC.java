/*
 * Gives the "site" layer the fixed value "site". It has no generateIDPrefix of its own, so it uses
 * the inherited one.
 */
package oracle.iam.ui.customization.cc;

import oracle.mds.core.MetadataObject;
import oracle.mds.core.RestrictedSession;
import oracle.mds.cust.CacheHint;

/*
 * Used for the "site" layer.
 */
public class SiteCC extends BaseCC {

    public static final String LAYER_NAME = "site";
    public static final String SITE = "site";

    public CacheHint getCacheHint() {
        // USER is the hint here even though the returned value never changes.
        return CacheHint.USER;
    }

    public String getName() {
        return LAYER_NAME;
    }

    public String[] getValue(RestrictedSession restrictedSession, MetadataObject metadataObject) {
        return new String[]{SITE};
    }
}
