/*
 * Extends RoleManagerException, so it is checked and is caught by handlers of that base type;
 * built from a message, a cause or both.
 */
package oracle.iam.identity.exception;

/**
 * Searching roles failed.
 */
public class RoleSearchException extends RoleManagerException {

    public RoleSearchException(String message) {
        super(message);
    }

    public RoleSearchException(Throwable cause) {
        super(cause);
    }

    public RoleSearchException(String message, Throwable cause) {
        super(message, cause);
    }
}
