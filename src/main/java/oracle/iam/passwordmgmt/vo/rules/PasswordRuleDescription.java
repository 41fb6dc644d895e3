package oracle.iam.passwordmgmt.vo.rules;

import java.io.Serializable;
import java.util.Arrays;

/**
 * What a password rule asks: the resource bundle key of its text and the values the text takes.
 */
public class PasswordRuleDescription implements Serializable {

    private final String resourceBundleKey;

    private final Object[] params;

    public PasswordRuleDescription(String resourceBundleKey, Object... params) {
        this.resourceBundleKey = resourceBundleKey;
        this.params = params;
    }

    public String getResourceBundleKey() {
        return resourceBundleKey;
    }

    public Object[] getParams() {
        return params;
    }

    @Override
    public String toString() {
        return params == null || params.length == 0 ? resourceBundleKey : resourceBundleKey + Arrays.asList(params);
    }
}
