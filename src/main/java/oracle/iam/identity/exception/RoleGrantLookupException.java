/*
 * Checked and directly under Exception, so a RoleManagerException catch does not take it; built
 * from a message, a cause or both.
 */
package oracle.iam.identity.exception;

/**
 * Looking up a role grant failed.
 */
public class RoleGrantLookupException extends Exception {

    public RoleGrantLookupException(String message) {
        super(message);
    }

    public RoleGrantLookupException(Throwable cause) {
        super(cause);
    }

    public RoleGrantLookupException(String message, Throwable cause) {
        super(message, cause);
    }
}
