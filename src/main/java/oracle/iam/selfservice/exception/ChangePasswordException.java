/*
 * Extends OIMServiceException rather than Exception. AuthenticatedSelfServiceImpl throws it when
 * the password API fails for any reason other than a wrong, mismatched or policy-refused password.
 */
package oracle.iam.selfservice.exception;

/**
 * Changing the signed-in user's password failed.
 */
public class ChangePasswordException extends oracle.iam.exception.OIMServiceException {

    public ChangePasswordException(String message) {
        super(message);
    }

    public ChangePasswordException(Throwable cause) {
        super(cause);
    }

    public ChangePasswordException(String message, Throwable cause) {
        super(message, cause);
    }
}
