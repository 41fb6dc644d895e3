/*
 * Supplies locale-dependent date and time patterns and translated, sorted select lists of common
 * locales and time zones for one locale. Instances are cached per Locale in a static synchronized
 * map. Each instance loads its four translation bundles once at construction, keyed by the type
 * constants. The pattern getters look up the locale resource bundle on every call. The two list
 * getters build their arrays on first use from code lists in a shared common-lists bundle and keep
 * them in instance fields.
 */
package oracle.i18n.adf.util;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.model.SelectItem;

public class ADFLocaleData {

private Locale m_locale = null;
    
/**
 * Maps each of the four translation type constants to the ResourceBundle loaded for m_locale;
 * filled only by the constructor and read through getTranslations.
 */
private Map m_translations; 

    private SelectItem[] m_commonTimeZoneList = null;
    private SelectItem[] m_commonLocales = null;
    
   /**
    * Locale-to-instance cache shared by all callers; the synchronized wrapper makes each single
    * get or put call atomic.
    */
   private static Map s_ADFLocaleData = Collections.synchronizedMap(new HashMap());


    private static SelectItem[] s_commonTimeZoneList = null;
    private static SelectItem[] s_commonLocales = null;

    /**
     * Loaded by the first list request from any instance, using that instance's locale, and then
     * reused by all instances.
     */
    private static ResourceBundle s_commonLists = null;

    /**
     * Monitor held while a time zone list is built; s_locLock plays the same role for locale
     * lists.
     */
    private static Object s_TZLock = new Object();
    private static Object s_locLock = new Object();

    final static String COMMON_LOCALES = "CommonLocales";
    final static String COMMON_TIMEZONES = "CommonTimeZones";

    final static String COMMON_LISTS_BASE_NAME = "oracle.i18n.data.shared.CommonLists";
    private final static String LOCALE_RESOURCE_BASE_NAME = "oracle.i18n.data.resource.LocaleResource";
    private final static String LOCALE_TRANSLATION_BASE_NAME = "oracle.i18n.data.translation.LanguageTerritoryTranslations";
    private final static String LANGUAGE_TRANSLATION_BASE_NAME = "oracle.i18n.data.translation.LanguageTranslations";
    private final static String TERRITORY_TRANSLATION_BASE_NAME = "oracle.i18n.data.translation.TerritoryTranslations";
    private final static String TIME_ZONE_TRANSLATION_BASE_NAME = "oracle.i18n.data.translation.TimeZoneTranslations";
    

    public static final String TIME_ZONE_TRANSLATION = "TIME_ZONE";
    public static final String LOCALE_TRANSLATION = "LOCALE";
    public static final String LANGUAGE_TRANSLATION = "LANGUAGE";
    public static final String TERRITORY_TRANSLATION = "TERRITORY";
    
    public static final String DATE_FORMAT_SHORT = "DateFormatShort";
    public static final String DATE_FORMAT_LONG = "DateFormatLong";
    public static final String TIME_FORMAT_SHORT = "TimeFormatShort";
    public static final String TIME_FORMAT_LONG = "TimeFormatLong";
    
    private static final int NUM_OF_TRANSLATIONS = 4;
    
    /**
     * Loading all four bundles here means a missing bundle fails inside getInstance, where
     * ResourceBundle.getBundle throws MissingResourceException, rather than later in a list
     * getter.
     */
    private ADFLocaleData(Locale locale){
        m_locale = locale;
        m_translations = new HashMap(NUM_OF_TRANSLATIONS);
        m_translations.put(LOCALE_TRANSLATION, loadResource(LOCALE_TRANSLATION_BASE_NAME, locale));
        m_translations.put(LANGUAGE_TRANSLATION, loadResource(LANGUAGE_TRANSLATION_BASE_NAME, locale));
        m_translations.put(TERRITORY_TRANSLATION, loadResource(TERRITORY_TRANSLATION_BASE_NAME, locale));
        m_translations.put(TIME_ZONE_TRANSLATION, loadResource(TIME_ZONE_TRANSLATION_BASE_NAME, locale));
    }
    
    
    /**
     * A null locale reaches ResourceBundle.getBundle in the constructor, which throws
     * NullPointerException, so nothing is cached for it.
     */
    public static ADFLocaleData getInstance(Locale locale){
        ADFLocaleData instance = (ADFLocaleData)s_ADFLocaleData.get(locale);
        if (instance == null){
            instance = new ADFLocaleData (locale);
            s_ADFLocaleData.put(locale, instance);
        }
        return instance;
    
    }
    

    public String getShortDateFormat(){
        // Looks the bundle up on every call; getString throws MissingResourceException if the key
        // is absent. The other three format getters differ only in their key.
        return loadResource(LOCALE_RESOURCE_BASE_NAME, m_locale).getString(DATE_FORMAT_SHORT);
    }

    public String getLongDateFormat(){
        return loadResource(LOCALE_RESOURCE_BASE_NAME, m_locale).getString(DATE_FORMAT_LONG);
    }

    public String getShortTimeFormat(){
        return loadResource(LOCALE_RESOURCE_BASE_NAME, m_locale).getString(TIME_FORMAT_SHORT);
    }

    public String getLongTimeFormat(){
        return loadResource(LOCALE_RESOURCE_BASE_NAME, m_locale).getString(TIME_FORMAT_LONG);
    }



    public SelectItem[] getCommonTimeZoneList(){
        // Built once per instance, with labels and sort order from this instance's locale.
        if (m_commonTimeZoneList == null){
            ResourceBundle translations = getTranslations(TIME_ZONE_TRANSLATION);
            synchronized (s_TZLock){
                if (s_commonLists == null) {
                    s_commonLists = loadResource(COMMON_LISTS_BASE_NAME, m_locale);
                }
                // Each code serves both as the item value and as the key of its translated label.
                String[] timezoneCodeList = (String[])s_commonLists.getObject(COMMON_TIMEZONES);
                List timezones = new ArrayList(timezoneCodeList.length);
                for (int i = 0; i < timezoneCodeList.length; i++){
                    String timezoneCode = timezoneCodeList[i];
                    timezones.add(new SelectItem(timezoneCode,translations.getString(timezoneCode)));
                }
                // Orders by the GMT offset parsed from each label, then by the rest of the label,
                // so labels must follow the fixed layout TimeZoneComparator expects.
                Collections.sort(timezones,new TimeZoneComparator(m_locale));
                m_commonTimeZoneList = (SelectItem[])timezones.toArray(new SelectItem[0]);
            }
        }
        return m_commonTimeZoneList;
    }

    public SelectItem[] getCommonLocales(){
        if (m_commonLocales == null){
            synchronized (s_locLock){
                if (s_commonLists == null) {
                    s_commonLists = loadResource(COMMON_LISTS_BASE_NAME, m_locale);
                }
                String[] localeCodeList = (String[])s_commonLists.getObject(COMMON_LOCALES);
                ResourceBundle localeBundle = getTranslations(LOCALE_TRANSLATION);
                ResourceBundle languageBundle = getTranslations(LANGUAGE_TRANSLATION);
                ResourceBundle countryBundle = getTranslations(TERRITORY_TRANSLATION);
                
                List locales = new ArrayList(localeCodeList.length);
                for (int i = 0; i < localeCodeList.length; i++){
                    String localeCode = localeCodeList[i];
                    String name;
                    // Codes longer than two characters are read as language, one separator, then a
                    // two-letter territory. For "fr_CA", the locale bundle entry for "fr" is a
                    // MessageFormat pattern that receives the territory name for "CA" as argument
                    // 0. Two-letter codes use the language name alone.
                    if (localeCode.length() > 2)
                        name = MessageFormat.format(localeBundle.getString(localeCode.substring(0,2)),
                    countryBundle.getString(localeCode.substring(3,5)));
                    else
                        name = languageBundle.getString(localeCode);
                    // The item value is a Locale built from the code, so selecting an item yields
                    // a Locale object rather than the string.
                    locales.add(new SelectItem(toLocale(localeCode),name));
                }
                Collections.sort(locales,new TranslationComparator(m_locale));
                m_commonLocales = (SelectItem[])locales.toArray(new SelectItem[0]);
            }
        }
        return m_commonLocales;
    }

    /**
     * Codes shorter than three characters become a language-only Locale. Longer ones take
     * characters 0-1 as language and 3-4 as country, skipping index 2, so "pt_BR" gives language
     * "pt" and country "BR".
     */
    private Locale toLocale(String code) {
        if (code.length() < 3)
            return new Locale(code);
        else
            return new Locale(code.substring(0,2),code.substring(3,5));
    }    
    
    
    private static ResourceBundle loadResource(String resourceBaseName, Locale locale){
        return ResourceBundle.getBundle(resourceBaseName,locale);
    }
    
    
    /**
     * Only the four type constants are stored in m_translations; any other string, or null, ends
     * in IllegalArgumentException.
     */
    private ResourceBundle getTranslations(String type){
        Object localTranslations = m_translations.get(type);
        if (localTranslations == null){
            throw new IllegalArgumentException("Internal error: unsupported translation resource.");
        }
        return (ResourceBundle)localTranslations;
    }
    
    /**
     * Expects each label to hold a signed offset at characters 4 to 9, such as "+05:30", and the
     * display name from character 14 on. A shorter label throws StringIndexOutOfBoundsException.
     */
    private static class TimeZoneComparator implements Comparator {

        Collator m_collator;

        TimeZoneComparator(Locale loc){
            m_collator = Collator.getInstance(loc);
        }


        public int compare(Object o1,Object o2) {
            String tz1 = ((SelectItem)o1).getLabel();
            String tz2 = ((SelectItem)o2).getLabel();

            int gmtOffset1 = getOffset(tz1.substring(4,10));
            int gmtOffset2 = getOffset(tz2.substring(4,10));

            if (gmtOffset1 < gmtOffset2) return -1;
            if (gmtOffset1 > gmtOffset2) return 1;

            return m_collator.compare(tz1.substring(14),tz2.substring(14));
        }

        /**
         * Converts the six-character offset to minutes: "+05:30" drops the plus sign to parse
         * "05", giving 5 * 60 + 30 = 330, and "-08:00" gives -8 * 60 + 0 = -480.
         */
        private int getOffset(String offset){
            String hours = offset.substring(0,3);
            if (hours.charAt(0) == '+') hours = hours.substring(1);
            return Integer.parseInt(hours) * 60 + Integer.parseInt(offset.substring(4));
        }

        private boolean equal (Object o1) {
            return compare(this,o1) == 0 ? true : false;
        }
    }

    /**
     * TranslationComparator sorts select items by their labels using the locale's collator
     */
    private static class TranslationComparator implements Comparator {

        Collator m_collator;

        TranslationComparator(Locale loc){
            m_collator = Collator.getInstance(loc);
        }

        public int compare(Object o1,Object o2){
            return m_collator.compare(((SelectItem)o1).getLabel(), ((SelectItem)o2).getLabel());
        }

        private boolean equal (Object o1) {
            return compare(this,o1) == 0 ? true : false;
        }
    }
    
}
