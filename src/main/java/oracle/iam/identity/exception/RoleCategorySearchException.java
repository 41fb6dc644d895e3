/*
 * Checked and directly under Exception; its two constructors take a message alone or with a cause.
 */
package oracle.iam.identity.exception;

/**
 * A search of role categories failed.
 */
public class RoleCategorySearchException extends Exception {

    public RoleCategorySearchException(String message) {
        super(message);
    }

    public RoleCategorySearchException(String message, Throwable cause) {
        super(message, cause);
    }
}
