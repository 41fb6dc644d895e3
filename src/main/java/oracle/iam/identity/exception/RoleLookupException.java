/*
 * Extends RoleManagerException, so it is checked and a handler for that base also catches it;
 * built from a message, a cause or both.
 */
package oracle.iam.identity.exception;

/**
 * Looking up a role failed.
 */
public class RoleLookupException extends RoleManagerException {

    public RoleLookupException(String message) {
        super(message);
    }

    public RoleLookupException(Throwable cause) {
        super(cause);
    }

    public RoleLookupException(String message, Throwable cause) {
        super(message, cause);
    }
}
