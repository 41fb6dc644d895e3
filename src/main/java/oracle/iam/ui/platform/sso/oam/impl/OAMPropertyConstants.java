/*
 * A static holder that cannot be instantiated. It maps transfer-mode names to numeric codes and
 * reads the two store locations from OAMConfigUtil's sign-on settings, reading the settings again
 * on each call.
 */
package oracle.iam.ui.platform.sso.oam.impl;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The settings of the access-server sign-on (the ssoConfig block of the server configuration) and the
 * transfer modes of the access-server client.
 */
public class OAMPropertyConstants {

    public static final String KEYSTORE_LOCATION = "keystoreLocation";
    public static final String TRUSTSTORE_LOCATION = "truststoreLocation";

    /**
     * Array order fixes the codes: a mode's code is its index plus one, so reordering or inserting
     * here changes every code after that point.
     */
    private static final String[] MODES = { "OPEN", "SIMPLE", "CERT" };

    private OAMPropertyConstants() {
    }

    /** The client's code of a transfer mode: OPEN 1, SIMPLE 2, CERT 3; -1 for any other. */
    public static int getModeVal(String mode) {
        // Matching ignores case, so "simple" gives 2. A null mode matches nothing and gives -1,
        // since equalsIgnoreCase returns false for null.
        for (int i = 0; i < MODES.length; i++) {
            if (MODES[i].equalsIgnoreCase(mode)) {
                return i + 1;
            }
        }
        return -1;
    }

    /** The key store of the client's certificate; "" when the configuration names none. */
    public static String getKeystoreLocation() {
        String location = OAMConfigUtil.getSSOConfig().get(KEYSTORE_LOCATION);
        // Surrounding blanks are trimmed, so a location of blanks only also comes back empty.
        return location == null ? "" : location.trim();
    }

    /** The trust store of the access server's certificate; "" when the configuration names none. */
    public static String getTruststoreLocation() {
        String location = OAMConfigUtil.getSSOConfig().get(TRUSTSTORE_LOCATION);
        // Handled the same way as the key store location.
        return location == null ? "" : location.trim();
    }

    /** The names of the sign-on settings. */
    public static Set<String> getPropertyKeySet() {
        // The LinkedHashSet keeps the listed order and drops duplicates. A new set is built per
        // call, so a caller may change it without affecting others.
        return new LinkedHashSet<String>(Arrays.asList(OAMConfigUtil.SSO_ENABLED_FLAG,
                                                       OAMConfigUtil.COOKIE_EXPIRY_INTERVAL,
                                                       OAMConfigUtil.TRANSFER_MODE, OAMConfigUtil.TAP_ENDPOINT_URL,
                                                       OAMConfigUtil.COOKIE_DOMAIN, OAMConfigUtil.OHS_WEBGATE_TYPE,
                                                       OAMConfigUtil.ACCESS_GATE_ID,
                                                       OAMConfigUtil.ACCESS_SERVER_HOST,
                                                       OAMConfigUtil.ACCESS_SERVER_PORT, OAMConfigUtil.NAP_VERSION,
                                                       OAMConfigUtil.OAM_SERVER_VERSION, KEYSTORE_LOCATION,
                                                       TRUSTSTORE_LOCATION));
    }
}
