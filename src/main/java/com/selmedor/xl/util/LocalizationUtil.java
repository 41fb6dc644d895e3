package com.selmedor.xl.util;

import com.selmedor.util.logging.Logger;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Singleton holding, per Locale, a map from upper-cased page name to column map.
 */
public class LocalizationUtil {


/*=====================================================================================================================
Class Data
======================================================================================================================*/


    private static LocalizationUtil instance = new LocalizationUtil();
    private static Logger log = Logger.getLogger("Xellerate.WebApp");

    private Map localizationMap = new HashMap();


/*----------------------------------------------------------------------------------------------------------------------
Constructor
----------------------------------------------------------------------------------------------------------------------*/

    private LocalizationUtil() {
    }


/*----------------------------------------------------------------------------------------------------------------------
Instance
-----------------------------------------------------------------------------------------------------------------------*/

    //Singleton
    public static LocalizationUtil getInstance() {
        return instance;
    }


/*----------------------------------------------------------------------------------------------------------------------
Set Methods
-----------------------------------------------------------------------------------------------------------------------*/

    //Allow the localization properties and column maps of a locale to be set
    public void setLocaleMap(Locale locale, Map properties) {
        // Replaces any maps already stored for the locale.
        localizationMap.put(locale, properties);
    }

    //Allow the localized column maps to be set one at a time
    public void setLocalizedColumnMap(Locale locale, String pageName, Map columnNameMap) {
        // Creates the locale entry on first use; an existing page entry is kept, not overwritten.
        if (!localizationMap.containsKey(locale))
            localizationMap.put(locale, new HashMap());
        Map columnMaps = (Map) localizationMap.get(locale);
        if (!columnMaps.containsKey(pageName.toUpperCase()))
            columnMaps.put(pageName.toUpperCase(), columnNameMap);
    }


/*----------------------------------------------------------------------------------------------------------------------
Get Methods
-----------------------------------------------------------------------------------------------------------------------*/

    //Obtains the localized column map for a specified page or component.
    //The page or component name should match the server configuration setting name.
    //If the Locale is not found then its parent is checked for a match, then the default locale.
    //If the page is not found in the matched locale then null is returned.
    public Map getLocalizedColumnMap(Locale locale, String pageName) {
        Locale localeSearch = locale;
        Locale defaultLocale = Locale.getDefault();
        // Lookup order: exact locale, its language only, the JVM default, then the default's
        // language.
        if (!localizationMap.containsKey(locale)) {
            //If the given locale is not found, then try the parent.
            localeSearch = new Locale(locale.getLanguage());
            if (!localizationMap.containsKey(localeSearch)) {
                //Then try the default locale
                localeSearch = defaultLocale;
                if (!localizationMap.containsKey(localeSearch)) {
                    //Finally try the default parent
                    localeSearch = new Locale(defaultLocale.getLanguage());
                }
            }
        }
        // If none of the four candidates is registered, get returns null and this line throws
        // NullPointerException; isLocalizedColumnMapPresent returns false in that case instead.
        return (Map) ((Map) localizationMap.get(localeSearch)).get(pageName.toUpperCase());
    }

    //Obtains whether or not a localized column map is present for a specified page or component.
    //The page or component name should match the server configuration setting name.
    //If the locale is not found then its parent is checked for a match, then the default locale.
    //If a match is not found then false is returned.
    public boolean isLocalizedColumnMapPresent(Locale locale, String pageName) {
        Locale localeSearch = locale;
        Locale defaultLocale = Locale.getDefault();
        if (!localizationMap.containsKey(locale)) {
            //If the given locale is not found, then try the parent.
            localeSearch = new Locale(locale.getLanguage());
            if (!localizationMap.containsKey(localeSearch)) {
                //Then try the default locale
                localeSearch = defaultLocale;
                if (!localizationMap.containsKey(localeSearch)) {
                    //Finally try the default parent
                    localeSearch = new Locale(defaultLocale.getLanguage());
                    if (!localizationMap.containsKey(localeSearch)) {
                        return false;
                    }
                }
            }
        }
        // Page names are compared upper-cased, matching how they are stored.
        if (((Map) localizationMap.get(localeSearch)).containsKey(pageName.toUpperCase()))
            return true;

        return false;
    }


/*=====================================================================================================================
Utility Methods
======================================================================================================================*/

    //Utility method to get a list of Locale objects present in a ResourcleBundle
    public static void getLocaleListFromResourceBundle(ResourceBundle rb, List localeList) {
        //Entries are of the form global.locale.x=<language>|<optional country>|<optional variant>, e.g.
        // global.locale.1=da|DK
        // global.locale.2=en|US
        Enumeration iter = rb.getKeys();
        String currentKey;
        StringTokenizer st;
        String element;
        String language;
        String count;
        String variant;
        while (iter.hasMoreElements()) {

            currentKey = (String) iter.nextElement();
            if (currentKey.startsWith("global.locale")) {
                element = rb.getString(currentKey);
                st = new StringTokenizer(element, "|");
                // An empty value has no token, and nextToken then throws NoSuchElementException.
                language = st.nextToken();
                count = null;
                variant = null;
                if (st.hasMoreTokens()) {
                    count = st.nextToken();
                    if (st.hasMoreTokens()) {
                        variant = st.nextToken();
                    }
                }
                Locale currentLocale = null;
                if (count == null) {
                    currentLocale = new Locale(language);
                } else if (variant == null) {
                    currentLocale = new Locale(language, count);
                } else {
                    currentLocale = new Locale(language, count, variant);
                }

                localeList.add(currentLocale);
            }
        }
    }


    //Utility method to get a column maps from a ResourceBundle
    public static void getColumnMapFromResourceBundle(ResourceBundle rb, Map mapName) {
        String currentKey;
        String resourceValue;
        StringTokenizer st;
        // Prefix length including the trailing dot, so substring leaves only the name part.
        int colName = "global.resultSet.".length();
        String element;
        String key;
        Map columnMap;

        Enumeration iter;
        String mapKey;

        iter = rb.getKeys();
        while (iter.hasMoreElements()) {

            currentKey = (String) iter.nextElement();

            // A key that is exactly "global.resultSet" has no dot and is shorter than colName, so
            // substring throws.
            if (currentKey.startsWith("global.resultSet")) {
                resourceValue = rb.getString(currentKey);
                key = currentKey.substring(colName).replace('~', ' ');
                st = new StringTokenizer(resourceValue, "|");
                columnMap = new HashMap();
                while (st.hasMoreTokens()) {
                    element = st.nextToken();
                    // Spaces become '~' so the derived key has no spaces, e.g. "First Name" gives
                    // "global.resultSet.Users.First~Name".
                    mapKey = element.replace(' ', '~');
                    columnMap.put(element, currentKey + "." + mapKey);
                }
                mapName.put(key, columnMap);
            }
        }
    }



    //Utility method to get the localized column maps for a list of underlying column maps within a resource bundle

    public static void getLocalizedColumnMapsForResourceBundle(Map localeMaps, Map columnMaps, ResourceBundle rb, Locale resourceLocale) {
        // Builds, per map name, a column to localized label map and stores it under the
        // upper-cased name.
        Iterator iter = columnMaps.keySet().iterator();
        String mapName;
        Map localizedMap;
        Map columnMap;
        Iterator iter2;
        String key;
        String mapKey;
        String resourceString = null;
        String resourceKey;
        while (iter.hasNext()) {

            mapName = (String) iter.next();
            localizedMap = new HashMap();
            columnMap = (Map) columnMaps.get(mapName);
            iter2 = columnMap.keySet().iterator();
            while (iter2.hasNext()) {
                key = (String) iter2.next();
                mapKey = (String) columnMap.get(key);
                try {
                    resourceKey = rb.getString(mapKey);
                    resourceString = resourceKey;
                } catch (MissingResourceException mre) {
                    // A label missing from the bundle falls back to the column name itself and is
                    // logged.
                    resourceString = key;
                    log.info("Property " + mapKey + " not found in " + resourceLocale + " locale bundle.");
                }
                localizedMap.put(key, resourceString);

            }
            localeMaps.put(mapName.toUpperCase(), localizedMap);
        }
    }
}
