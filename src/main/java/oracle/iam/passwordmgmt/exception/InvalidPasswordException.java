package oracle.iam.passwordmgmt.exception;

/**
 * A password breaks a rule of the password policy.
 */
public class InvalidPasswordException extends oracle.iam.exception.OIMServiceException {

    public InvalidPasswordException(String message) {
        super(message);
    }
}
