/*
 * Lists the runtime's locales by their toString codes, in the runtime's order and without repeats,
 * keeping only those with a language and no variant or script. An empty result is reported as
 * LocaleOperationException rather than returned, so a caller always gets at least one code.
 */
package oracle.iam.platform.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The locales the server works in.
 */
public class LocaleUtil {

    /**
     * The codes (language, or language_COUNTRY as Locale writes them) of the locales the server's
     * runtime supports, each once.
     */
    public static List<String> getAvailableLanguageCodes() throws LocaleOperationException {
        List<String> codes = new ArrayList<String>();
        Locale[] locales = Locale.getAvailableLocales();
        for (int i = 0; i < locales.length; i++) {
            Locale locale = locales[i];
            // Skipped: a locale with no language, or one carrying a variant or script, so en_US is
            // listed while such a locale is not.
            if (locale.getLanguage().length() == 0 || locale.getVariant().length() > 0
                    || locale.getScript().length() > 0) {
                continue;
            }
            String code = locale.toString();
            if (!codes.contains(code)) {
                codes.add(code);
            }
        }
        if (codes.isEmpty()) {
            throw new LocaleOperationException("The runtime supports no locale");
        }
        return codes;
    }
}
