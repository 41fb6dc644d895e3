/*
 * Service contract for turning a server exception into the caller's localized message and for
 * telling whether single sign-on is on.
 */
package oracle.iam.platformservice.api;

import java.util.List;

/**
 * The platform's general service: the caller's message for a server exception.
 */
public interface PlatformService {

    /** The message of the exception's error code in the first of the bundles that has it, formatted with the arguments. */
    String getLocalizedMessage(List<String> bundleNames, Exception e, Object[] arguments);

    /**
     * Single-bundle form of the lookup above.
     */
    String getLocalizedMessage(String bundleName, Exception e, Object[] arguments);

    /** Whether sign-on goes through the access server (the ssoConfig block's ssoEnabled). */
    boolean isSSOEnabled();
}
