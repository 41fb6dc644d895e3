/*
 * Counts the password's lower-case characters, as Character.isLowerCase judges them, and passes
 * once the count reaches the limit; the limit is also the value in the rule's description.
 */
package oracle.iam.passwordmgmt.domain.rules;

import oracle.iam.passwordmgmt.vo.UserInfo;

/**
 * At least the given number of lower-case letters.
 */
public class MinLowerCaseRule extends PasswordRule {

    private final int limit;

    public MinLowerCaseRule(int limit) {
        super("IAM-3050107", limit);
        this.limit = limit;
    }

    @Override
    protected boolean isSatisfied(char[] password, UserInfo userInfo) {
        // A limit of zero or less lets even an empty password pass.
        int count = 0;
        for (char c : password) {
            if (Character.isLowerCase(c)) {
                count++;
            }
        }
        return count >= limit;
    }
}
