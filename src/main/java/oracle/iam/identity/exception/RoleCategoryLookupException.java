/*
 * Checked and directly under Exception; it is built from a message, optionally with the underlying
 * cause.
 */
package oracle.iam.identity.exception;

/**
 * A role category could not be read.
 */
public class RoleCategoryLookupException extends Exception {

    public RoleCategoryLookupException(String message) {
        super(message);
    }

    public RoleCategoryLookupException(String message, Throwable cause) {
        super(message, cause);
    }
}
