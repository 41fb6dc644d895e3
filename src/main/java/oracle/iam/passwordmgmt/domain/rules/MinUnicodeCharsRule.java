/*
 * Accepts a password when at least limit of its chars lie above ASCII.
 */
package oracle.iam.passwordmgmt.domain.rules;

import oracle.iam.passwordmgmt.vo.UserInfo;

/**
 * At least the given number of characters outside ASCII.
 */
public class MinUnicodeCharsRule extends PasswordRule {

    private final int limit;

    public MinUnicodeCharsRule(int limit) {
        super("IAM-3050126", limit);
        this.limit = limit;
    }

    @Override
    protected boolean isSatisfied(char[] password, UserInfo userInfo) {
        int count = 0;
        for (char c : password) {
            // Counts UTF-16 chars, so a character outside the Basic Multilingual Plane counts
            // twice; limit 2 with "pässwörd" counts ä and ö and passes.
            if (c > 127) {
                count++;
            }
        }
        return count >= limit;
    }
}
