/*
 * Stand-in for the ADF business editor's Helper (Oracle-made, not served): the run-time resource
 * bundle that holds the labels and descriptions of attributes added at run time, and its override
 * bundles (kept in this JVM).
 */
package oracle.adf.businesseditor.model.util;

import java.util.HashMap;
import java.util.Map;

import oracle.javatools.resourcebundle.ResourceBundleWrapper;

public class Helper {
    private static final Map<String, ResourceBundleWrapper> BUNDLES = new HashMap<String, ResourceBundleWrapper>();

    private Helper() {
    }

    /** The id of the global run-time bundle. */
    public static String getGlobalResourceBundleId() {
        return "oracle.adf.businesseditor.model.util.BaseRuntimeResourceBundle";
    }

    /** The override bundle of that id (made empty on first use). */
    public static synchronized ResourceBundleWrapper getOverrideResourceBundle(String bundleId) {
        ResourceBundleWrapper bundle = BUNDLES.get(bundleId);
        if (bundle == null) {
            bundle = new ResourceBundleWrapper();
            BUNDLES.put(bundleId, bundle);
        }
        return bundle;
    }

    /** The locale of the request on this thread. */
    public static java.util.Locale getLocale() {
        return oracle.adf.share.ADFContext.getCurrent().getLocale();
    }
}
