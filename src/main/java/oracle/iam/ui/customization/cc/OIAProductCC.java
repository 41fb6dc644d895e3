/*
 * Gives the "product" layer the fixed value "oia", whatever the session or metadata object, and
 * uses "oia" as its ID prefix.
 */
package oracle.iam.ui.customization.cc;

import oracle.mds.core.MetadataObject;
import oracle.mds.core.RestrictedSession;
import oracle.mds.cust.CacheHint;

/*
 * Used for the "product" layer.
 */
public class OIAProductCC extends BaseCC {

    /**
     * Uses the same layer name as ICFProductCC, with its own value.
     */
    public static final String LAYER_NAME = "product";
    public static final String OIA = "oia";

    public CacheHint getCacheHint() {
        return CacheHint.MULTI_USER;
    }

    public String getName() {
        return LAYER_NAME;
    }

    public String[] getValue(RestrictedSession restrictedSession, MetadataObject metadataObject) {
        return new String[]{OIA};
    }

    public String generateIDPrefix(RestrictedSession sess, MetadataObject mo) {
        return "oia";
    }

}
