/*
 * Captures the startup locale once, when the class initializes, and returns that same object on
 * every call.
 */
package com.selmedor.xl.util;

import java.util.Locale;

/**
 * The server's own locale, for text the server formats or parses in fixed patterns (dates such as
 * "yyyy-MM-dd"). It is the locale the JVM started with, taken from user.language, user.country and
 * user.variant, so a later Locale.setDefault by a caller does not change how stored values are read.
 */
public class SystemUtil {

    private static final Locale DEFAULT_LOCALE = startupLocale();

    private static Locale startupLocale() {
        String language = System.getProperty("user.language");
        if (language == null || language.length() == 0) {
            // Without user.language, the default locale at class initialization is used instead.
            return Locale.getDefault();
        }
        String country = System.getProperty("user.country", "");
        String variant = System.getProperty("user.variant", "");
        // A missing country or variant becomes an empty part. For example, user.language de alone
        // gives the locale de with no country.
        return new Locale(language, country, variant);
    }

    public static Locale getDefaultLocale() {
        return DEFAULT_LOCALE;
    }
}
