/*
 * Checked and directly under Exception rather than RoleManagerException; built from a message, a
 * cause or both.
 */
package oracle.iam.identity.exception;

/**
 * Creating a role failed.
 */
public class RoleCreateException extends Exception {

    public RoleCreateException(String message) {
        super(message);
    }

    public RoleCreateException(Throwable cause) {
        super(cause);
    }

    public RoleCreateException(String message, Throwable cause) {
        super(message, cause);
    }
}
