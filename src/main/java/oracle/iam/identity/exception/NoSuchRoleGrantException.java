/*
 * A checked exception directly under Exception, so catching RoleManagerException does not take it;
 * built from a message, a cause or both.
 */
package oracle.iam.identity.exception;

/**
 * The user holds no such role grant.
 */
public class NoSuchRoleGrantException extends Exception {

    public NoSuchRoleGrantException(String message) {
        super(message);
    }

    public NoSuchRoleGrantException(Throwable cause) {
        super(cause);
    }

    public NoSuchRoleGrantException(String message, Throwable cause) {
        super(message, cause);
    }
}
