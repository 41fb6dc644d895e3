/*
 * Static helpers that tell a multi-language map from a plain value and pick the text to show. Any
 * value that is not a Map passes through unchanged.
 */
package oracle.iam.ui.platform.utils;

import java.util.Locale;
import java.util.Map;

import oracle.adf.share.ADFContext;

/**
 * Multi-language values: a multi-language attribute's value is a map from locale (its toString form,
 * "base" for the base value) to the text in that language.
 */
public class OIMUtils {

    private OIMUtils() {
    }

    public static boolean isMLSAttribute(Object value) {
        return value instanceof Map;
    }

    /** The text for the current user's locale, else its language, else the base value. */
    public static Object getMLSValue(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<?, ?> mls = (Map<?, ?>)value;
        Locale locale = ADFContext.getCurrent().getLocale();
        // Example: for the locale fr_CA the key "fr_CA" is tried first, then "fr", then "base".
        if (mls.containsKey(locale.toString())) {
            return mls.get(locale.toString());
        }
        if (mls.containsKey(locale.getLanguage())) {
            return mls.get(locale.getLanguage());
        }
        // When none of the three keys is present, get returns null.
        return mls.get("base");
    }
}
