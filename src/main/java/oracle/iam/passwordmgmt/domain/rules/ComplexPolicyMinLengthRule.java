/*
 * Passes passwords of at least six chars, counted as UTF-16 units, so one character outside the
 * BMP counts as two.
 */
package oracle.iam.passwordmgmt.domain.rules;

import oracle.iam.passwordmgmt.vo.UserInfo;

/**
 * A complex password has at least six characters.
 */
public class ComplexPolicyMinLengthRule extends PasswordRule {

    private static final int MIN_LENGTH = 6;

    public ComplexPolicyMinLengthRule() {
        super("IAM-3050123", MIN_LENGTH);
    }

    @Override
    protected boolean isSatisfied(char[] password, UserInfo userInfo) {
        return password.length >= MIN_LENGTH;
    }
}
