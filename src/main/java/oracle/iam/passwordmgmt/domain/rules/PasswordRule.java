/*
 * Base of the password rules: a subclass answers through isSatisfied whether a password meets it,
 * and validate turns a failure into an InvalidPasswordException whose message is the rule's
 * description. The description is built once, from the key and values the subclass constructor
 * passes, and the static helpers are shared by the subclasses in this package.
 */
package oracle.iam.passwordmgmt.domain.rules;

import oracle.iam.passwordmgmt.exception.InvalidPasswordException;
import oracle.iam.passwordmgmt.vo.UserInfo;
import oracle.iam.passwordmgmt.vo.rules.PasswordRuleDescription;

/**
 * One rule of a password policy: it refuses a password that breaks it, and describes itself by a
 * resource bundle key and its values.
 */
public abstract class PasswordRule {

    private final PasswordRuleDescription description;

    protected PasswordRule(String resourceBundleKey, Object... params) {
        this.description = new PasswordRuleDescription(resourceBundleKey, params);
    }

    public PasswordRuleDescription getDescription() {
        return description;
    }

    public void validate(char[] password, UserInfo userInfo) throws InvalidPasswordException {
        // A null password fails every rule without reaching isSatisfied, so subclasses can take
        // the array as non-null.
        if (password == null || !isSatisfied(password, userInfo)) {
            throw new InvalidPasswordException(description.toString());
        }
    }

    protected abstract boolean isSatisfied(char[] password, UserInfo userInfo);

    static boolean isSpecial(char c) {
        return !Character.isLetterOrDigit(c);
    }

    /**
     * A case-insensitive substring test; a null or empty part never matches, so an unset value
     * does not reject every password.
     */
    static boolean containsIgnoreCase(char[] password, String part) {
        return part != null && part.length() > 0 && new String(password).toLowerCase().contains(part.toLowerCase());
    }
}
