/*
 * Stand-in for the locale data's common lists (oracle.i18n.data, Oracle-made, not served): the locales
 * and time zones a user is offered to choose from.
 */
package oracle.i18n.data.shared;

import java.util.ListResourceBundle;

public class CommonLists extends ListResourceBundle {
    protected Object[][] getContents() {
        return new Object[][] {
            { "CommonLocales", new String[] { "en", "en_US", "en_GB", "fr", "fr_CA", "de", "es", "ja" } },
            { "CommonTimeZones", new String[] { "America/Los_Angeles", "America/Denver", "America/Chicago",
                                                "America/New_York", "Europe/London", "Europe/Paris",
                                                "Asia/Kolkata", "Asia/Tokyo", "Australia/Sydney" } }
        };
    }
}
