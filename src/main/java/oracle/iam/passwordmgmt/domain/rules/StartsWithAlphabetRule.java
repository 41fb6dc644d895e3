/*
 * Passes only when the first character of the password is a letter, as Character.isLetter judges
 * it.
 */
package oracle.iam.passwordmgmt.domain.rules;

import oracle.iam.passwordmgmt.vo.UserInfo;

/**
 * The password starts with a letter.
 */
public class StartsWithAlphabetRule extends PasswordRule {

    public StartsWithAlphabetRule() {
        super("IAM-3050116");
    }

    @Override
    protected boolean isSatisfied(char[] password, UserInfo userInfo) {
        // The length check makes an empty password fail instead of reading past the end of the
        // array.
        return password.length > 0 && Character.isLetter(password[0]);
    }
}
