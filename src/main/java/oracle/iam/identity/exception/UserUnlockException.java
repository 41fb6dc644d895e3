/*
 * Checked and directly under Exception, outside UserManagerException; built from a message, a
 * cause or both.
 */
package oracle.iam.identity.exception;

/**
 * Unlocking a user failed.
 */
public class UserUnlockException extends Exception {

    public UserUnlockException(String message) {
        super(message);
    }

    public UserUnlockException(Throwable cause) {
        super(cause);
    }

    public UserUnlockException(String message, Throwable cause) {
        super(message, cause);
    }
}
