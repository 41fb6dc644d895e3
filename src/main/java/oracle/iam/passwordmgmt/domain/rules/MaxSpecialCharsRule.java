/*
 * Counts the chars isSpecial picks and passes when the count is at most the limit, so with limit
 * 1, a password with two such chars fails.
 */
package oracle.iam.passwordmgmt.domain.rules;

import oracle.iam.passwordmgmt.vo.UserInfo;

/**
 * At most the given number of characters that are neither letters nor digits.
 */
public class MaxSpecialCharsRule extends PasswordRule {

    private final int limit;

    public MaxSpecialCharsRule(int limit) {
        super("IAM-3050105", limit);
        this.limit = limit;
    }

    @Override
    protected boolean isSatisfied(char[] password, UserInfo userInfo) {
        int count = 0;
        for (char c : password) {
            if (isSpecial(c)) {
                count++;
            }
        }
        return count <= limit;
    }
}
