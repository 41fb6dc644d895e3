/*
 * Supplies the value for the "edition" layer by turning the cached edition setting into a
 * one-element array of its edition code.
 */
package oracle.iam.ui.customization.cc;

import oracle.mds.core.MetadataObject;
import oracle.mds.core.RestrictedSession;
import oracle.mds.cust.CacheHint;

/*
 * Used for the "edition" layer.
 */
public class EditionCC extends BaseCC {

    public static final String LAYER_NAME = "edition";

    public CacheHint getCacheHint() {
        // ALL_USERS fits because the value depends only on a system property, not on the user.
        return CacheHint.ALL_USERS;
    }

    public String getName() {
        return LAYER_NAME;
    }

    /**
     * The checks run in order ee, xe, fa, paas. Any other property value, for example "se", falls
     * through to the empty array.
     */
    public String[] getValue(RestrictedSession restrictedSession, MetadataObject metadataObject) {
        if (isEnterpriseEdition()) {
            return new String[]{ENTERPRISE_EDITION};
        }
        if (isExpressEdition()) {
            return new String[]{EXPRESS_EDITION};
        }
        if (isFusionAppsEdition()) {
            return new String[]{FA_EDITION};
        }
        if (isPaasEdition()) {
            return new String[]{PAAS_EDITION};
        }
        return EMPTY_STRING;
    }

    public String generateIDPrefix(RestrictedSession sess, MetadataObject mo) {
        return "e";
    }
}
