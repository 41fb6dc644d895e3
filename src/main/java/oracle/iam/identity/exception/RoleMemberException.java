/*
 * Checked and directly under Exception; it wraps a message, an underlying cause or both.
 */
package oracle.iam.identity.exception;

/**
 * Reading the members of a role failed.
 */
public class RoleMemberException extends Exception {

    public RoleMemberException(String message) {
        super(message);
    }

    public RoleMemberException(Throwable cause) {
        super(cause);
    }

    public RoleMemberException(String message, Throwable cause) {
        super(message, cause);
    }
}
