package oracle.iam.ui.platform.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.context.ContextManager;
import oracle.iam.platformservice.api.PlatformService;
import oracle.iam.platformservice.exception.OIMGenericExceptionIntf;
import oracle.iam.ui.platform.exception.UIException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class UIResourceBundleUtil {
    public static final ADFLogger logger = LoggerUtils.createLogger();
    public static final String EMPTY_STRING = "";
    public static final String WHITE_SPACE = " ";
    public static final String INSERT_CHAR = "-";
    public static final String SEARCH_WILDCARD_CHAR = "*";
    
    public static final String BUNDLE_IDADMIN_SERVER = "oracle/iam/identity/resources/Logging";
    public static final String BUNDLE_UI_MODEL = "oracle.iam.ui.platform.model.resources.Logging";
    public static final String BUNDLE_UI_VIEW = "oracle.iam.ui.platform.view.resources.Logging";

    public static final String MESSAGE_NOT_FOUND = "::MESSAGE_NOT_FOUND_FOR_ERROR_CODE::";

    private static final List<String> LOGGING_BUNDLES = new ArrayList<String>(Arrays.asList(
        new String[] { BUNDLE_IDADMIN_SERVER }));

    private static final List<String> LOGGING_UI_BUNDLES = new ArrayList<String>(Arrays.asList(
        new String[] { BUNDLE_UI_MODEL }));


    /**
     * Returns the shared mutable list, not a copy; callers can change it for every later lookup.
     */
    public static List<String> getUILoggingBundles() {
        return LOGGING_BUNDLES;
    }

    /**
     * Requires a current ADF context; outside one this call fails.
     */
    public static Locale getDisplayLocale() {
        return ADFContext.getCurrent().getLocale();
    }

    public static ResourceBundle getResourceBundle(String bundleName) {
        return getResourceBundle(bundleName, ADFContext.getCurrent().getLocale());
    }

    /**
     * Every failure, including a missing bundle, is swallowed and returns null.
     */
    public static ResourceBundle getResourceBundle(String bundleName, Locale locale) {
        ResourceBundle bundle = null;
        try {
            bundle = PropertyResourceBundle.getBundle(bundleName, locale);
        } catch (Throwable e) {
            // Ignore so you do not flood logs...
        }
        return bundle;
    }

    public static String getStringFromResourceBundle(String bundleName, String propertyKey) {
        return getStringFromResourceBundle(bundleName, propertyKey, null);
    }

    /**
     * Any failure, a missing bundle or a missing key all return the empty string, so callers
     * cannot tell a missing key from an empty value. A null locale means the ADF context locale.
     */
    public static String getStringFromResourceBundle(String bundleName, String propertyKey, Locale locale) {
        ResourceBundle bundle = null;
        String string = EMPTY_STRING;
        try {
            if (null == locale) {
                bundle = getResourceBundle(bundleName);
            } else {
                bundle = getResourceBundle(bundleName, locale);
            }

            try {
                if ((bundle != null) && (bundle.getObject(propertyKey) != null)) {
                    string = bundle.getString(propertyKey);
                }
            } catch (MissingResourceException e) {
                // Ignore since most of these errors are missing keys in the bundle
            }
        } catch (Throwable e) {
            // catch and ignore...
        }
        return string;
    }

    /**
     * Gets the message from the resource bundle for this exception
     * @return the localized message from the resource bundle and formats it with any parameters found in the resource bundle
     */
    public static String getLocalizedMsg(Exception e, Object... arguments) {
        String msg = "";
        // Exceptions not implementing OIMGenericExceptionIntf yield an empty message.
        if (e instanceof OIMGenericExceptionIntf) {
            // UIException messages come from local UI bundles; others are resolved by the platform
            // service.
            if (e instanceof UIException) {
                msg = getLocalizedUIMsg((UIException)e);
            } else {
                PlatformService ps = OIMClientFactory.getPlatformService();
                msg = ps.getLocalizedMessage(LOGGING_BUNDLES, e, arguments);
            }
        }
        return msg;
    }

    /**
     * Gets the message from the resource bundle for this UIException
     * @return the localized message from the resource bundle and formats it with any parameters found in the resource bundle
     */
    public static String getLocalizedUIMsg(UIException e) {
        String locMsg = EMPTY_STRING;
        // Returns the first non-empty message found; the message arguments are not applied on this
        // path.
        for (String bundlename : LOGGING_UI_BUNDLES) {
            String msg = getStringFromResourceBundle(bundlename, ((OIMGenericExceptionIntf)e).getErrorCode());
            if (!msg.equals(locMsg)) {
                locMsg = msg;
                break;
            }
        }
        return locMsg;
    }

    /**
     * Gets the message from the resource bundle associated to the bundlename for this given exception
     * @return the localized message from the resource bundle
     */
    public static String getLocalizedMsg(String bundlename, Exception e, Object... arguments) {
        String msg = "";
        if (e instanceof OIMGenericExceptionIntf) {
            PlatformService ps = OIMClientFactory.getPlatformService();
            msg = ps.getLocalizedMessage(bundlename, e, arguments);
        }
        return msg;
    }


    /**
     * Get the localized string for the provided resource bundle name and key. 
     * @param bundleName
     * @param key
     * @return 
     */
    public static String getLocalizedValue(final String bundleName, final String key) {
        // Throws MissingResourceException when the bundle or key is absent, unlike the overload
        // with a default.
        ResourceBundle bundle = ResourceBundle.getBundle(bundleName, ContextManager.getResolvedLocale());
        return bundle.getString(key);

    }

    /**
     * Get the localized string for the provided resource bundle name and key,
     * falling back to the default value if none is found.
     * @param bundleName
     * @param key
     * @param defaultValue
     * @return 
     */
    public static String getLocalizedValue(final String bundleName, final String key, final String defaultValue) {
        String value = "";
        try {
            ResourceBundle bundle = ResourceBundle.getBundle(bundleName, ContextManager.getResolvedLocale());
            value = bundle.getString(key);
        } catch(Exception e) {
            
        }
        
        // Blank or missing values, including whitespace-only ones, become defaultValue.
        if(value == null || value.trim().length() == 0) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Generate resource bundle key based on passed String and predefined prefix.
     * @param value
     * @param prefix
     * @return 
     */
    public static String getResourceBundleKey(final String value, final String prefix) {
        String rbKey = "";

        if (value != null) {
            // "Last Name" with prefix "LBL" gives "LBL_LAST_NAME"; null yields "" and the prefix
            // is not checked.
            rbKey = prefix + "_" + value.toUpperCase().replace(" ", "_");
        }

        return rbKey;
    }
}
