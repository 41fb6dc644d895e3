/*
 * Counts each char's total occurrences anywhere in the password, not runs in a row. It fails as
 * soon as any count passes the limit.
 */
package oracle.iam.passwordmgmt.domain.rules;

import oracle.iam.passwordmgmt.vo.UserInfo;

/**
 * No character more often than the given number of times.
 */
public class MaxRepeatedCharsRule extends PasswordRule {

    private final int limit;

    public MaxRepeatedCharsRule(int limit) {
        super("IAM-3050112", limit);
        this.limit = limit;
    }

    @Override
    protected boolean isSatisfied(char[] password, UserInfo userInfo) {
        java.util.Map<Character, Integer> counts = new java.util.HashMap<Character, Integer>();
        for (char c : password) {
            Integer n = counts.get(c);
            counts.put(c, n == null ? 1 : n + 1);
            // Checked after every increment. With limit 2 and aXaYa, the third a makes 3 and fails
            // at once.
            if (counts.get(c) > limit) {
                return false;
            }
        }
        return true;
    }
}
