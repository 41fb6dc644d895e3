/*
 * Holds one password policy rule as a row for the UI model: the rule's display text, its
 * placeholder value and its resource bundle key, each a model attribute with a getter and setter.
 * The password policy data provider's search builds one bean for each rule description it
 * receives.
 */
package oracle.iam.ui.common.model.lookupcode.pwdpolicy;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;

/**
 * Adapter bean holding a single password policy rule, its placeholder value
 * and its resource bundle key.
 */
public class LookupPasswordPolicyAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1141383072134773568L;
    @ModelAttr
    String rule;
    @ModelAttr
    String placeHolderValue;
    @ModelAttr
    String resourceBundleKey;

    /**
     * There is no no-argument constructor, so every bean starts with all three values supplied by
     * the caller, and any of them may be null.
     */
    public LookupPasswordPolicyAdapterBean(String rule, String placeHolderValue,
            String resourceBundleKey) {
        this.rule = rule;
        this.placeHolderValue = placeHolderValue;
        this.resourceBundleKey = resourceBundleKey;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getRule() {
        return rule;
    }

    public void setPlaceHolderValue(String placeHolderValue) {
        this.placeHolderValue = placeHolderValue;
    }

    public String getPlaceHolderValue() {
        return placeHolderValue;
    }

    public void setResourceBundleKey(String resourceBundleKey) {
        this.resourceBundleKey = resourceBundleKey;
    }

    public String getResourceBundleKey() {
        return resourceBundleKey;
    }
}
