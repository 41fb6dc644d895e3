/*
 * Stand-in for the business-components framework's StringManager (Oracle-made, not served): a
 * text of a resource bundle in a locale, its {0}-style parameters filled in; the key itself when the
 * bundle or the key is missing.
 */
package oracle.jbo.common;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class StringManager {
    public static String getLocalizedString(String bundleName, String key, Object[] params, Locale locale) {
        String text;
        try {
            text = ResourceBundle.getBundle(bundleName, locale == null ? Locale.getDefault() : locale).getString(key);
        } catch (MissingResourceException e) {
            text = key;
        }
        return params == null ? text : MessageFormat.format(text, params);
    }
}
