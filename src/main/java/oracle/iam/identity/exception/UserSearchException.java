/*
 * Checked and directly under Exception, outside UserManagerException; built from a message, a
 * cause or both.
 */
package oracle.iam.identity.exception;

/**
 * Searching users failed.
 */
public class UserSearchException extends Exception {

    public UserSearchException(String message) {
        super(message);
    }

    public UserSearchException(Throwable cause) {
        super(cause);
    }

    public UserSearchException(String message, Throwable cause) {
        super(message, cause);
    }
}
