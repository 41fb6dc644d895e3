/*
 * Counts how many of four kinds appear: upper case, lower case, digits, and the characters
 * isSpecial picks. The password passes when at least three kinds are present, and the 3 given to
 * the base class matches that threshold.
 */
package oracle.iam.passwordmgmt.domain.rules;

import oracle.iam.passwordmgmt.vo.UserInfo;

/**
 * A complex password has characters of three of the four kinds: upper case, lower case, digits, others.
 */
public class ComplexPolicyCharsFromCategoriesRule extends PasswordRule {

    public ComplexPolicyCharsFromCategoriesRule() {
        super("IAM-3050124", 3);
    }

    @Override
    protected boolean isSatisfied(char[] password, UserInfo userInfo) {
        boolean upper = false, lower = false, digit = false, special = false;
        // Each kind is a separate test, so one character may mark several kinds. For example, Abc1
        // shows upper, lower and digit, reaching three and passing.
        for (char c : password) {
            upper |= Character.isUpperCase(c);
            lower |= Character.isLowerCase(c);
            digit |= Character.isDigit(c);
            special |= isSpecial(c);
        }
        int kinds = (upper ? 1 : 0) + (lower ? 1 : 0) + (digit ? 1 : 0) + (special ? 1 : 0);
        return kinds >= 3;
    }
}
