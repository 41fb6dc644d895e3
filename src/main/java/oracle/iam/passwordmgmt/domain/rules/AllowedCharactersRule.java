/*
 * Fails a password at its first character that isSpecial picks and the set does not contain.
 * Characters isSpecial does not pick are never compared with the set, and an empty password
 * passes.
 */
package oracle.iam.passwordmgmt.domain.rules;

import java.util.Set;

import oracle.iam.passwordmgmt.vo.UserInfo;

/**
 * The characters other than letters and digits are all among the given ones.
 */
public class AllowedCharactersRule extends PasswordRule {

    private final Set<Character> chars;

    public AllowedCharactersRule(Set<Character> chars) {
        super("IAM-3050119", chars);
        this.chars = chars;
    }

    @Override
    protected boolean isSatisfied(char[] password, UserInfo userInfo) {
        for (char c : password) {
            if (isSpecial(c) && !chars.contains(c)) {
                return false;
            }
        }
        return true;
    }
}
