/*
 * Resolves message codes against one named bundle, asking ResourceBundle.getBundle for it on every
 * call and formatting the found text with MessageFormat when values are given.
 */
package oracle.iam.requestactions.resources;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The messages of the request actions, by message code, from the resource bundle of this name
 * when one is on the class path; a code the bundle lacks reads as the code with its values.
 */
public class LRB {

    public static final LRB DEFAULT = new LRB("oracle.iam.requestactions.resources.LRB");

    private final String bundleName;

    private LRB(String bundleName) {
        this.bundleName = bundleName;
    }

    public String getString(String key) {
        // The cast passes a null array rather than an array holding null, so the text comes back
        // unformatted.
        return getString(key, (Object[]) null);
    }

    public String getString(String key, Object... params) {
        try {
            String text = ResourceBundle.getBundle(bundleName).getString(key);
            return params == null ? text : MessageFormat.format(text, params);
        } catch (MissingResourceException e) {
            // For example, a missing code with the values 3 and a gives the code, a space, and [3,
            // a].
            return params == null || params.length == 0 ? key : key + " " + Arrays.deepToString(params);
        }
    }
}
