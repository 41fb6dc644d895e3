/*
 * Fails when the user's login, first name or last name turns up in the password, ignoring case.
 * When there is no user information, every password passes.
 */
package oracle.iam.passwordmgmt.domain.rules;

import oracle.iam.passwordmgmt.vo.UserInfo;

/**
 * A complex password holds neither the user's login nor first or last name.
 */
public class ComplexPolicyDisallowedUserAttributesRule extends PasswordRule {

    public ComplexPolicyDisallowedUserAttributesRule() {
        super("IAM-3050125");
    }

    @Override
    protected boolean isSatisfied(char[] password, UserInfo userInfo) {
        return userInfo == null || !(containsIgnoreCase(password, userInfo.getUserLogin())
            || containsIgnoreCase(password, userInfo.getFirstName()) || containsIgnoreCase(password, userInfo.getLastName()));
    }
}
