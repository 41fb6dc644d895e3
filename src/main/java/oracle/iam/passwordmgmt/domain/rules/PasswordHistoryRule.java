/*
 * Refuses a password equal to one of the first count entries of the user's password history list;
 * the count is also the value in the rule's description.
 */
package oracle.iam.passwordmgmt.domain.rules;

import java.util.List;

import oracle.iam.passwordmgmt.vo.UserInfo;

/**
 * The password is none of the user's given number of last passwords.
 */
public class PasswordHistoryRule extends PasswordRule {

    private final int count;

    public PasswordHistoryRule(int count) {
        super("IAM-3050122", count);
        this.count = count;
    }

    @Override
    protected boolean isSatisfied(char[] password, UserInfo userInfo) {
        // With no user or no history there is nothing to match, so the password passes.
        if (userInfo == null || userInfo.getPasswordHistory() == null) {
            return true;
        }
        List<String> history = userInfo.getPasswordHistory();
        // Only the first count entries of the list are compared, so a count of zero or less
        // compares none and always passes.
        for (int i = 0; i < history.size() && i < count; i++) {
            if (new String(password).equals(history.get(i))) {
                return false;
            }
        }
        return true;
    }
}
