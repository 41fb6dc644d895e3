/*
 * Compares the count of chars in the password with the limit, and a password exactly at the limit
 * passes.
 */
package oracle.iam.passwordmgmt.domain.rules;

import oracle.iam.passwordmgmt.vo.UserInfo;

/**
 * At most the given number of characters.
 */
public class MaxLengthRule extends PasswordRule {

    private final int limit;

    public MaxLengthRule(int limit) {
        super("IAM-3050110", limit);
        this.limit = limit;
    }

    @Override
    protected boolean isSatisfied(char[] password, UserInfo userInfo) {
        // The count ends equal to password.length, so with limit 8, eight chars pass and nine
        // fail.
        int count = 0;
        for (char c : password) {
            if (true) {
                count++;
            }
        }
        return count <= limit;
    }
}
