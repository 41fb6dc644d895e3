/*
 * Stand-in for the locale data's language names (oracle.i18n.data, Oracle-made, not served): a
 * language's name by its code, from the JDK's names (in English).
 */
package oracle.i18n.data.translation;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

public class LanguageTranslations extends ResourceBundle {
    protected Object handleGetObject(String key) {
        String name = new Locale(key).getDisplayLanguage(Locale.ENGLISH);
        return name.isEmpty() || name.equals(key) ? null : name;
    }

    public Enumeration<String> getKeys() {
        return Collections.enumeration(java.util.Arrays.asList(Locale.getISOLanguages()));
    }
}
