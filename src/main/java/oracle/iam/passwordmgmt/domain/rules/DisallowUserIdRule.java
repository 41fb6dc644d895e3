/*
 * Fails when the user's login is found in the password, ignoring case. A null user info passes
 * every password.
 */
package oracle.iam.passwordmgmt.domain.rules;

import oracle.iam.passwordmgmt.vo.UserInfo;

/**
 * The password may not hold the user's login.
 */
public class DisallowUserIdRule extends PasswordRule {

    public DisallowUserIdRule() {
        super("IAM-3050115");
    }

    @Override
    protected boolean isSatisfied(char[] password, UserInfo userInfo) {
        return userInfo == null || !containsIgnoreCase(password, userInfo.getUserLogin());
    }
}
