/*
 * Stand-in for the locale data's time-zone names (oracle.i18n.data, Oracle-made, not served): by zone id,
 * "(GMT+hh:mm) <long name>" with the zone's standard offset, from the JDK's zone data (in English).
 */
package oracle.i18n.data.translation;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

public class TimeZoneTranslations extends ResourceBundle {
    protected Object handleGetObject(String key) {
        TimeZone tz = TimeZone.getTimeZone(key);
        if (!tz.getID().equals(key)) {
            return null;
        }
        int minutes = tz.getRawOffset() / 60000;
        String sign = minutes < 0 ? "-" : "+";
        minutes = Math.abs(minutes);
        return String.format("(GMT%s%02d:%02d) %s", sign, minutes / 60, minutes % 60,
                             tz.getDisplayName(false, TimeZone.LONG, Locale.ENGLISH));
    }

    public Enumeration<String> getKeys() {
        return Collections.enumeration(java.util.Arrays.asList(TimeZone.getAvailableIDs()));
    }
}
