/*
 * Looks up an exception's message as a key in each named resource bundle in turn, formats the
 * first match with the given arguments, and otherwise returns the raw message. A separate check
 * reads the single sign-on flag from the access server's configuration.
 */
package oracle.iam.platformservice.impl;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.iam.platformservice.api.PlatformService;
import oracle.iam.ui.platform.sso.oam.impl.OAMConfigUtil;

/**
 * The platform's own services: the text of an error in the bundles named (the exception's message
 * as the key, the arguments filled in; the message itself when no bundle holds it) and whether
 * sign-on goes through the access server.
 */
public class PlatformServiceImpl implements PlatformService {

    public String getLocalizedMessage(List<String> bundleNames, Exception e, Object[] arguments) {
        String key = e.getMessage();
        for (String bundleName : bundleNames) {
            try {
                // Bundles load for the JVM's default locale, not the caller's. A bundle that can't
                // be found throws MissingResourceException, and the empty catch turns that into a
                // skip to the next name.
                ResourceBundle bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault());
                if (key != null && bundle.containsKey(key))
                    return MessageFormat.format(bundle.getString(key), arguments == null ? new Object[0] : arguments);
            } catch (MissingResourceException missing) {
            }
        }
        return key;
    }

    public String getLocalizedMessage(String bundleName, Exception e, Object[] arguments) {
        return getLocalizedMessage(Collections.singletonList(bundleName), e, arguments);
    }

    public boolean isSSOEnabled() {
        // A missing or null flag compares unequal, so sign-on counts as off, while "TRUE" in any
        // case counts as on.
        return "true".equalsIgnoreCase(OAMConfigUtil.getSSOConfig().get(OAMConfigUtil.SSO_ENABLED_FLAG));
    }
}
