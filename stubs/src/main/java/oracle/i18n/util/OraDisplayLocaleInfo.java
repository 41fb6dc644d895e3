/*
 * Stand-in for the locale data's OraDisplayLocaleInfo (Oracle-made, not served): names of time zones in a display locale, from the JDK's time-zone names.
 */
package oracle.i18n.util;

import java.util.Locale;
import java.util.TimeZone;

public class OraDisplayLocaleInfo {
    private final Locale locale;

    private OraDisplayLocaleInfo(Locale locale) {
        this.locale = locale;
    }

    public static OraDisplayLocaleInfo getInstance(Locale locale) {
        return new OraDisplayLocaleInfo(locale);
    }

    /** The zone's name in this locale: style 0 short, any other long. */
    public String getDisplayTimeZone(int style, TimeZone tz) {
        return tz.getDisplayName(false, style == 0 ? TimeZone.SHORT : TimeZone.LONG, locale);
    }
}
