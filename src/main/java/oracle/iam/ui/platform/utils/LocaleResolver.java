/*
 * One shared instance with no state of its own serves every request. Each call reads the ADF
 * session and the request afresh.
 */
package oracle.iam.ui.platform.utils;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import oracle.i18n.adf.util.PreferenceBean;

import oracle.adf.share.ADFContext;

/**
 * Decides the locale a request is shown in: the one the user chose (the session's preference bean "nls"),
 * else the browser's preferred one, else the server's default.
 */
public class LocaleResolver {

    private static final LocaleResolver INSTANCE = new LocaleResolver();

    private LocaleResolver() {
    }

    public static LocaleResolver getInstance() {
        return INSTANCE;
    }

    public Locale resolveLocale(HttpServletRequest request) {
        Object pref = ADFContext.getCurrent().getSessionScope().get("nls");
        // A session value that is no PreferenceBean, or a bean with no user locale, is passed
        // over.
        if (pref instanceof PreferenceBean) {
            Locale chosen = ((PreferenceBean)pref).getUserLocale();
            if (chosen != null) {
                return chosen;
            }
        }
        // A null request, or one carrying no locale, falls through to the JVM default.
        if (request != null && request.getLocale() != null) {
            return request.getLocale();
        }
        return Locale.getDefault();
    }
}
