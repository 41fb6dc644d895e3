/*
 * Passes only when every character in the set occurs somewhere in the password; the set itself is
 * the value given to the description.
 */
package oracle.iam.passwordmgmt.domain.rules;

import java.util.Set;

import oracle.iam.passwordmgmt.vo.UserInfo;

/**
 * Each of the given characters is in the password.
 */
public class RequiredCharsRule extends PasswordRule {

    private final Set<Character> chars;

    public RequiredCharsRule(Set<Character> chars) {
        super("IAM-3050117", chars);
        this.chars = chars;
    }

    @Override
    protected boolean isSatisfied(char[] password, UserInfo userInfo) {
        // Each required character must appear at least once; an empty set passes any password.
        for (Character required : chars) {
            if (new String(password).indexOf(required) < 0) {
                return false;
            }
        }
        return true;
    }
}
