/*
 * Counts chars Character.isLetter accepts, which covers letters of every script, not just ASCII.
 * With limit 2, a1é has two letters and passes.
 */
package oracle.iam.passwordmgmt.domain.rules;

import oracle.iam.passwordmgmt.vo.UserInfo;

/**
 * At least the given number of letters.
 */
public class MinAlphabetsRule extends PasswordRule {

    private final int limit;

    public MinAlphabetsRule(int limit) {
        super("IAM-3050101", limit);
        this.limit = limit;
    }

    @Override
    protected boolean isSatisfied(char[] password, UserInfo userInfo) {
        int count = 0;
        for (char c : password) {
            if (Character.isLetter(c)) {
                count++;
            }
        }
        return count >= limit;
    }
}
