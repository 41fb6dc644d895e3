/*
 * Checked and directly under Exception; a message is required and a cause may be attached.
 */
package oracle.iam.identity.exception;

/**
 * A role category could not be changed.
 */
public class RoleCategoryModifyException extends Exception {

    public RoleCategoryModifyException(String message) {
        super(message);
    }

    public RoleCategoryModifyException(String message, Throwable cause) {
        super(message, cause);
    }
}
