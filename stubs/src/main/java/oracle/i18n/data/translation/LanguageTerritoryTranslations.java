/*
 * Stand-in for the locale data's locale names (oracle.i18n.data, Oracle-made, not served): by language
 * code, the pattern of a locale's name with the territory as {0} ("French ({0})").
 */
package oracle.i18n.data.translation;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

public class LanguageTerritoryTranslations extends ResourceBundle {
    protected Object handleGetObject(String key) {
        String name = new Locale(key).getDisplayLanguage(Locale.ENGLISH);
        return name.isEmpty() || name.equals(key) ? null : name + " ({0})";
    }

    public Enumeration<String> getKeys() {
        return Collections.enumeration(java.util.Arrays.asList(Locale.getISOLanguages()));
    }
}
