/*
 * Checked and directly under Exception; the single-organization enable, disable and delete methods
 * of OrganizationManager declare it.
 */
package oracle.iam.identity.exception;

/**
 * The input of an identity operation failed validation.
 */
public class ValidationFailedException extends Exception {

    public ValidationFailedException(String message) {
        super(message);
    }

    public ValidationFailedException(Throwable cause) {
        super(cause);
    }

    public ValidationFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
