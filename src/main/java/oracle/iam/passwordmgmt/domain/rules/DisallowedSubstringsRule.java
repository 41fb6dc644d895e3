/*
 * Fails on the first string of the set that appears in the password, ignoring case. The set's
 * iteration order decides which string is found first, but not the result, and an empty set
 * passes.
 */
package oracle.iam.passwordmgmt.domain.rules;

import java.util.Set;

import oracle.iam.passwordmgmt.vo.UserInfo;

/**
 * None of the given strings is part of the password (any case).
 */
public class DisallowedSubstringsRule extends PasswordRule {

    private final Set<String> substrings;

    public DisallowedSubstringsRule(Set<String> substrings) {
        super("IAM-3050120", substrings);
        this.substrings = substrings;
    }

    @Override
    protected boolean isSatisfied(char[] password, UserInfo userInfo) {
        for (String part : substrings) {
            if (containsIgnoreCase(password, part)) {
                return false;
            }
        }
        return true;
    }
}
