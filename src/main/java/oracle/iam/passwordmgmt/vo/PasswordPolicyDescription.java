/*
 * Wraps the list of rule descriptions for one policy, as the service's describe method builds it:
 * one entry per rule, sorted by key.
 */
package oracle.iam.passwordmgmt.vo;

import java.io.Serializable;
import java.util.List;

import oracle.iam.passwordmgmt.vo.rules.PasswordRuleDescription;

/**
 * The descriptions of all rules of a password policy.
 */
public class PasswordPolicyDescription implements Serializable {

    private final List<PasswordRuleDescription> passwordRulesDescription;

    public PasswordPolicyDescription(List<PasswordRuleDescription> passwordRulesDescription) {
        // The list is stored as given, not copied, so later changes to it show here.
        this.passwordRulesDescription = passwordRulesDescription;
    }

    public List<PasswordRuleDescription> getPasswordRulesDescription() {
        return passwordRulesDescription;
    }
}
