/*
 * Counts the password's digits, as Character.isDigit judges them, and passes when there are at
 * least limit of them; the limit also goes into the description.
 */
package oracle.iam.passwordmgmt.domain.rules;

import oracle.iam.passwordmgmt.vo.UserInfo;

/**
 * At least the given number of digits.
 */
public class MinNumeralsRule extends PasswordRule {

    private final int limit;

    public MinNumeralsRule(int limit) {
        super("IAM-3050102", limit);
        this.limit = limit;
    }

    @Override
    protected boolean isSatisfied(char[] password, UserInfo userInfo) {
        int count = 0;
        for (char c : password) {
            // For "a1b22" with a limit of 3 the count is 3, so the password passes.
            if (Character.isDigit(c)) {
                count++;
            }
        }
        return count >= limit;
    }
}
