/*
 * Checked and directly under Exception; its constructors take a message with or without a cause.
 */
package oracle.iam.identity.exception;

/**
 * A role category could not be created.
 */
public class RoleCategoryCreateException extends Exception {

    public RoleCategoryCreateException(String message) {
        super(message);
    }

    public RoleCategoryCreateException(String message, Throwable cause) {
        super(message, cause);
    }
}
