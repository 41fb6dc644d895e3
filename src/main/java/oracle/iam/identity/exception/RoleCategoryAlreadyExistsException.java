/*
 * Checked and directly under Exception, like the other role category exceptions; built from a
 * message with an optional cause.
 */
package oracle.iam.identity.exception;

/**
 * A role category of that name exists already.
 */
public class RoleCategoryAlreadyExistsException extends Exception {

    public RoleCategoryAlreadyExistsException(String message) {
        super(message);
    }

    public RoleCategoryAlreadyExistsException(String message, Throwable cause) {
        super(message, cause);
    }
}
