/*
 * Counts chars Character.isLetterOrDigit accepts, which covers letters and digits of every script.
 * With limit 3, ab-1 has three and passes, while ab-- has two and fails.
 */
package oracle.iam.passwordmgmt.domain.rules;

import oracle.iam.passwordmgmt.vo.UserInfo;

/**
 * At least the given number of letters and digits.
 */
public class MinAlphanumeralsRule extends PasswordRule {

    private final int limit;

    public MinAlphanumeralsRule(int limit) {
        super("IAM-3050103", limit);
        this.limit = limit;
    }

    @Override
    protected boolean isSatisfied(char[] password, UserInfo userInfo) {
        int count = 0;
        for (char c : password) {
            if (Character.isLetterOrDigit(c)) {
                count++;
            }
        }
        return count >= limit;
    }
}
