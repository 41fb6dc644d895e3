/*
 * Stand-in for the locale data's locale resource (oracle.i18n.data, Oracle-made, not served): the
 * language's date and time formats (see LocaleResource).
 */
package oracle.i18n.data.resource;

import java.util.Locale;

public class LocaleResource_de extends LocaleResource {
    public LocaleResource_de() {
        super(Locale.GERMAN);
    }
}
