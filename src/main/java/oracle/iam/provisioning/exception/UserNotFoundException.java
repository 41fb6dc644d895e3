/*
 * Checked exception for a user key that matches no user, declared by the provisioning service's
 * per-user listings.
 */
package oracle.iam.provisioning.exception;

/**
 * The user is not found.
 */
public class UserNotFoundException extends Exception {

    public UserNotFoundException(String message) {
        super(message);
    }

    public UserNotFoundException(Throwable cause) {
        super(cause);
    }

    public UserNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
