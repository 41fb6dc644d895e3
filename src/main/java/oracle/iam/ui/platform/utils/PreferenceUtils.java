/*
 * Static helpers that read the current user's locale, time zone and login name from
 * ContextManager, and that turn a TimeZone into display text. getDisplayTimeZone looks names up
 * through OraDisplayLocaleInfo and keeps them in a shared static map keyed by locale and zone id,
 * guarded by a lock on the class. getFormatedTimeZone builds an offset label and appends the JDK's
 * own display name.
 */
package oracle.iam.ui.platform.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import oracle.i18n.util.OraDisplayLocaleInfo;
import oracle.iam.platform.context.ContextManager;

/**
 * Used to manage user's preferences like Locale, TimeZone etc..
 *
 */
public class PreferenceUtils {
    
    /**
     * Shared by all threads. Keys have the form locale + ":" + zone id, values are display names,
     * and no code here removes entries.
     */
    private static Map<String, String> localeInfoMap = new HashMap<String, String>();

    /**
     * Private constructor to prevent instantiation
     */
    private PreferenceUtils() {

    }

    /**
     * Returns Users Locale
     * @return Locale
     */
    public static Locale getLocale() {
        Locale locale = ContextManager.getResolvedLocale(true);
        // Falls back to the JVM default locale when the context resolves none, so callers do not
        // get null.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale; 
    }

    /**
     * User's Timezone
     * @return TIMEZONE
     */
    public static TimeZone getTimeZone() {
        return ContextManager.getTimeZone();
    }

    /**
     * Get the user name 
     * @return String
     */
    public static String getUserName() {
        String user = ContextManager.getOIMUser();
        // When there is no user, the result is an empty string rather than null.
        return (user == null) ? "" : user;
    }
    
    public static String getDisplayTimeZone(final TimeZone tz, final Locale locale, OraDisplayLocaleInfo odli) {
        String tzName = null;
        if(tz == null) return tzName;
        Locale refLocale = (locale == null) ? PreferenceUtils.getLocale() : locale;
        if(localeInfoMap == null) {
            localeInfoMap = new HashMap<String, String>();
        }
        if(odli == null) {
            odli = OraDisplayLocaleInfo.getInstance(refLocale);
        }
        // cache display names per locale and time zone id
        String key = refLocale.toString() + ":" +  tz.getID();
        // The check and the insert happen under one class lock, so concurrent callers produce a
        // single entry per key. The odli passed in is used only on a cache miss.
        synchronized (PreferenceUtils.class) {
        if (localeInfoMap.containsKey(key)) {
           tzName = localeInfoMap.get(key);
        } else {
           tzName = odli.getDisplayTimeZone(1, tz);
           localeInfoMap.put(refLocale.toString() + ":" +  tz.getID(), tzName);
        }
        }
        return tzName;
    }

    
    public static String getFormatedTimeZone(final TimeZone tz) {
    
        return getFormatedTimeZone(tz, ContextManager.getResolvedLocale());
        
    }
    
    public static String getFormatedTimeZone(final TimeZone tz, final Locale locale) {
        String text = "";
        // The raw offset excludes daylight saving. Example: 19800000 ms gives 19800000/3600000 = 5
        // hours and 19800000/60000 % 60 = 30 minutes, so the prefix is "(UTC+05:30)".
        int offset = tz.getRawOffset();
        // Only non-negative offsets get an explicit plus; negative hours carry their own minus
        // from the number format.
        String sign = (offset >= 0) ? "+" : "";

        text = "(UTC" + sign + String.format("%02d", offset / (60 * 60 * 1000)) + ":"
            + String.format("%02d", ((offset / 60000) % 60)) + ")";
        text = text + tz.getID() + " - " + tz.getDisplayName(true, TimeZone.LONG, locale);
        return text;
    }
}
