/*
 * Compares the count of chars in the password with the limit, and a password exactly at the limit
 * passes.
 */
package oracle.iam.passwordmgmt.domain.rules;

import oracle.iam.passwordmgmt.vo.UserInfo;

/**
 * At least the given number of characters.
 */
public class MinLengthRule extends PasswordRule {

    private final int limit;

    public MinLengthRule(int limit) {
        super("IAM-3050109", limit);
        this.limit = limit;
    }

    @Override
    protected boolean isSatisfied(char[] password, UserInfo userInfo) {
        // The count ends equal to password.length, so with limit 8, eight chars pass and seven
        // fail.
        int count = 0;
        for (char c : password) {
            if (true) {
                count++;
            }
        }
        return count >= limit;
    }
}
