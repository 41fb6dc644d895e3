/*
 * A checked OIMServiceException for user operations: each constructor passes to the matching
 * OIMServiceException one, which records one OIMError.
 */
package oracle.iam.identity.exception;

/**
 * A user manager operation failed.
 */
public class UserManagerException extends oracle.iam.exception.OIMServiceException {

    public UserManagerException(String message) {
        super(message);
    }

    public UserManagerException(Throwable cause) {
        super(cause);
    }

    public UserManagerException(String message, Throwable cause) {
        super(message, cause);
    }
}
