/*
 * Supplies the "user" layer value from the logged-in user name in the ADF security context, with
 * "u" as the ID prefix.
 */
package oracle.iam.ui.customization.cc;

import oracle.mds.core.MetadataObject;
import oracle.mds.core.RestrictedSession;
import oracle.mds.cust.CacheHint;

/**
 * Used for the "user" layer.
 */
public class UserCC extends BaseCC {

    private static final String LAYER_NAME = "user";

    public CacheHint getCacheHint() {
        // USER because the value differs for each signed-in user.
        return CacheHint.USER;
    }

    public String getName() {
        return LAYER_NAME;
    }

    public String[] getValue(RestrictedSession restrictedSession, MetadataObject metadataObject) {
        String user = getCurrentUser();
        // A null user name yields the empty array, so this layer then has no value.
        if (user != null) {
            return new String[]{user};
        } else {
            return EMPTY_STRING;
        }
    }

    public String generateIDPrefix(RestrictedSession sess, MetadataObject mo) {
        return "u";
    }
}
