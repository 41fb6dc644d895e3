/*
 * A checked exception directly under Exception, not under any role manager type; it takes a
 * message and an optional cause.
 */
package oracle.iam.identity.exception;

/**
 * No role category has the given key or attribute value.
 */
public class NoSuchRoleCategoryException extends Exception {

    public NoSuchRoleCategoryException(String message) {
        super(message);
    }

    public NoSuchRoleCategoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
