/*
 * Collects the password's characters into a set and passes when the number of different characters
 * reaches the limit, which is also the description's value.
 */
package oracle.iam.passwordmgmt.domain.rules;

import oracle.iam.passwordmgmt.vo.UserInfo;

/**
 * At least the given number of distinct characters.
 */
public class MinUniqueCharsRule extends PasswordRule {

    private final int limit;

    public MinUniqueCharsRule(int limit) {
        super("IAM-3050111", limit);
        this.limit = limit;
    }

    @Override
    protected boolean isSatisfied(char[] password, UserInfo userInfo) {
        // The set keeps each char once, so "aabbc" gives 3: a limit of 3 passes and 4 fails; 'a'
        // and 'A' count as two.
        java.util.Set<Character> unique = new java.util.HashSet<Character>();
        for (char c : password) {
            unique.add(c);
        }
        return unique.size() >= limit;
    }
}
