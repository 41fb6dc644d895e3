/*
 * Fails when the user's first name is found in the password, ignoring case. A null user info
 * passes every password.
 */
package oracle.iam.passwordmgmt.domain.rules;

import oracle.iam.passwordmgmt.vo.UserInfo;

/**
 * The password may not hold the user's first name.
 */
public class DisallowFirstNameRule extends PasswordRule {

    public DisallowFirstNameRule() {
        super("IAM-3050113");
    }

    @Override
    protected boolean isSatisfied(char[] password, UserInfo userInfo) {
        return userInfo == null || !containsIgnoreCase(password, userInfo.getFirstName());
    }
}
