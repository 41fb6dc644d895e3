/*
 * Fails when the dictionary's contains accepts the password, which is first turned into a String.
 * The whole password is passed, not its parts.
 */
package oracle.iam.passwordmgmt.domain.rules;

import oracle.iam.passwordmgmt.vo.PasswordDictionary;
import oracle.iam.passwordmgmt.vo.UserInfo;

/**
 * The password is no word of the dictionary.
 */
public class DictionaryRule extends PasswordRule {

    private final PasswordDictionary dictionary;

    public DictionaryRule(PasswordDictionary dictionary) {
        super("IAM-3050121");
        this.dictionary = dictionary;
    }

    @Override
    protected boolean isSatisfied(char[] password, UserInfo userInfo) {
        return !dictionary.contains(new String(password));
    }
}
