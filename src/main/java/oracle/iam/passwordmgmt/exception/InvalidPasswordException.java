/*
 * Carries the message of a broken password rule and, when built with the two-argument constructor,
 * one error per broken rule.
 */
package oracle.iam.passwordmgmt.exception;

/**
 * A password breaks a rule of the password policy.
 */
public class InvalidPasswordException extends oracle.iam.exception.OIMServiceException {

    public InvalidPasswordException(String message) {
        super(message);
    }

    /**
     * The field initialiser runs before either constructor body, so the message-only constructor
     * leaves an empty list rather than null.
     */
    private final java.util.List<oracle.iam.exception.OIMError> errors =
        new java.util.ArrayList<oracle.iam.exception.OIMError>();

    /** The rules the password breaks, one error each. */
    public InvalidPasswordException(String message, java.util.List<oracle.iam.exception.OIMError> errors) {
        super(message);
        this.errors.addAll(errors);
    }

    /**
     * The held list itself is returned, so callers see and can change the same list.
     */
    public java.util.List<oracle.iam.exception.OIMError> getErrors() {
        return errors;
    }
}
