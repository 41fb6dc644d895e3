/*
 * Checked and directly under Exception, not under UserManagerException, so it carries no OIMError
 * list.
 */
package oracle.iam.identity.exception;

/**
 * Locking a user failed.
 */
public class UserLockException extends Exception {

    public UserLockException(String message) {
        super(message);
    }

    public UserLockException(Throwable cause) {
        super(cause);
    }

    public UserLockException(String message, Throwable cause) {
        super(message, cause);
    }
}
