/*
 * Fails when the user's last name is found in the password, ignoring case. A null user info passes
 * every password.
 */
package oracle.iam.passwordmgmt.domain.rules;

import oracle.iam.passwordmgmt.vo.UserInfo;

/**
 * The password may not hold the user's last name.
 */
public class DisallowLastNameRule extends PasswordRule {

    public DisallowLastNameRule() {
        super("IAM-3050114");
    }

    @Override
    protected boolean isSatisfied(char[] password, UserInfo userInfo) {
        return userInfo == null || !containsIgnoreCase(password, userInfo.getLastName());
    }
}
