/*
 * Gives the "product" layer the fixed value "icf", whatever the session or metadata object, and
 * uses "icf" as its ID prefix.
 */
package oracle.iam.ui.customization.cc;

import oracle.mds.core.MetadataObject;
import oracle.mds.core.RestrictedSession;
import oracle.mds.cust.CacheHint;

/*
 * Used for the "product" layer.
 */
public class ICFProductCC extends BaseCC {

    /**
     * Uses the same layer name as OIAProductCC, so the two classes give different values for one
     * layer.
     */
    public static final String LAYER_NAME = "product";
    public static final String ICF = "icf";

    public CacheHint getCacheHint() {
        return CacheHint.MULTI_USER;
    }

    public String getName() {
        return LAYER_NAME;
    }

    public String[] getValue(RestrictedSession restrictedSession, MetadataObject metadataObject) {
        return new String[]{ICF};
    }

    public String generateIDPrefix(RestrictedSession sess, MetadataObject mo) {
        return "icf";
    }
}
