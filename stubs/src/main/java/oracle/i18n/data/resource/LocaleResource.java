/*
 * Stand-in for the locale data's locale resource (oracle.i18n.data, Oracle-made, not served): the date
 * and time formats of a locale, taken from the JDK's formats for it. The base bundle gives the root
 * locale's; LocaleResource_<language> the language's.
 */
package oracle.i18n.data.resource;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ListResourceBundle;
import java.util.Locale;

public class LocaleResource extends ListResourceBundle {
    private final Locale formatLocale;

    public LocaleResource() {
        this(Locale.ROOT);
    }

    protected LocaleResource(Locale formatLocale) {
        this.formatLocale = formatLocale;
    }

    private String date(int style) {
        return ((SimpleDateFormat)DateFormat.getDateInstance(style, formatLocale)).toPattern();
    }

    private String time(int style) {
        return ((SimpleDateFormat)DateFormat.getTimeInstance(style, formatLocale)).toPattern();
    }

    protected Object[][] getContents() {
        return new Object[][] {
            { "DateFormatShort", date(DateFormat.SHORT) }, { "DateFormatLong", date(DateFormat.LONG) },
            { "TimeFormatShort", time(DateFormat.SHORT) }, { "TimeFormatLong", time(DateFormat.LONG) }
        };
    }
}
