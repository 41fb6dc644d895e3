package oracle.iam.passwordmgmt.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oracle.iam.passwordmgmt.vo.rules.PasswordRuleDescription;

/**
 * The rules a password broke.
 */
public class PasswordPolicyViolationsDescription implements Serializable {

    private static final String HEADER_KEY = "IAM-3050092";

    private final List<PasswordRuleDescription> violatedRulesDescription = new ArrayList<PasswordRuleDescription>();

    public void addViolatedRuleDescription(PasswordRuleDescription description) {
        violatedRulesDescription.add(description);
    }

    public List<PasswordRuleDescription> getViolatedRulesDescription() {
        return violatedRulesDescription;
    }

    /**
     * The key of the text that heads the list of broken rules.
     */
    public String getHeaderResourceBundleKey() {
        return HEADER_KEY;
    }

    public List<PasswordRuleDescription> getPasswordRulesDescription() {
        return violatedRulesDescription;
    }
}
