/*
 * Counts the password's upper-case characters, as Character.isUpperCase judges them, and passes
 * once the count reaches the limit, which is also the description's value.
 */
package oracle.iam.passwordmgmt.domain.rules;

import oracle.iam.passwordmgmt.vo.UserInfo;

/**
 * At least the given number of upper-case letters.
 */
public class MinUpperCaseRule extends PasswordRule {

    private final int limit;

    public MinUpperCaseRule(int limit) {
        super("IAM-3050106", limit);
        this.limit = limit;
    }

    @Override
    protected boolean isSatisfied(char[] password, UserInfo userInfo) {
        int count = 0;
        for (char c : password) {
            // For "AbC1" with a limit of 2 the count is 2, so the password passes.
            if (Character.isUpperCase(c)) {
                count++;
            }
        }
        return count >= limit;
    }
}
