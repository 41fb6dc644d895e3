/*
 * Fails on the first char of the password that is in the set. Chars are compared exactly, so case
 * matters, and an empty set or empty password passes.
 */
package oracle.iam.passwordmgmt.domain.rules;

import java.util.Set;

import oracle.iam.passwordmgmt.vo.UserInfo;

/**
 * None of the given characters is in the password.
 */
public class DisallowedCharactersRule extends PasswordRule {

    private final Set<Character> chars;

    public DisallowedCharactersRule(Set<Character> chars) {
        super("IAM-3050118", chars);
        this.chars = chars;
    }

    @Override
    protected boolean isSatisfied(char[] password, UserInfo userInfo) {
        for (char c : password) {
            if (chars.contains(c)) {
                return false;
            }
        }
        return true;
    }
}
