/*
 * Checked and directly under Exception; unlike UserManagerException it keeps no OIMError list, and
 * it takes a message, a cause or both.
 */
package oracle.iam.identity.exception;

/**
 * Modifying a user failed.
 */
public class UserModifyException extends Exception {

    public UserModifyException(String message) {
        super(message);
    }

    public UserModifyException(Throwable cause) {
        super(cause);
    }

    public UserModifyException(String message, Throwable cause) {
        super(message, cause);
    }
}
