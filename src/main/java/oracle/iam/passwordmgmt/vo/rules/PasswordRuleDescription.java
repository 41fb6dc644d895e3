/*
 * Describes one password rule by a resource bundle key and the arguments for its message. It also
 * carries two strings that are set later: the text shown to the user and the rule's value within
 * that text. The key and arguments are fixed at construction, and the two strings are null until
 * set.
 */
package oracle.iam.passwordmgmt.vo.rules;

import java.io.Serializable;
import java.util.Arrays;

/**
 * What a password rule asks: the resource bundle key of its text and the values the text takes.
 */
public class PasswordRuleDescription implements Serializable {

    private final String resourceBundleKey;

    private final Object[] params;

    private String displayValue;

    private String placeHolderValue;

    public PasswordRuleDescription(String resourceBundleKey, Object... params) {
        this.resourceBundleKey = resourceBundleKey;
        // The varargs array is stored as passed, so a caller who passes an existing array shares
        // it with this object.
        this.params = params;
    }

    public String getResourceBundleKey() {
        return resourceBundleKey;
    }

    public Object[] getParams() {
        return params;
    }

    /** The rule as the user reads it, in the locale it was described in. */
    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    /** The rule's value that the text holds (a length, a count, characters); empty for a rule with none. */
    public String getPlaceHolderValue() {
        return placeHolderValue;
    }

    public void setPlaceHolderValue(String placeHolderValue) {
        this.placeHolderValue = placeHolderValue;
    }

    @Override
    public String toString() {
        // For example, key K with params {8} gives "K[8]", while no params or a null array gives
        // only "K".
        return params == null || params.length == 0 ? resourceBundleKey : resourceBundleKey + Arrays.asList(params);
    }
}
