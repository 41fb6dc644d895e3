/*
 * A RoleManagerException, so it is checked and caught along with the other role manager failures;
 * built from a message, a cause or both.
 */
package oracle.iam.identity.exception;

/**
 * Deleting a role failed.
 */
public class RoleDeleteException extends RoleManagerException {

    public RoleDeleteException(String message) {
        super(message);
    }

    public RoleDeleteException(Throwable cause) {
        super(cause);
    }

    public RoleDeleteException(String message, Throwable cause) {
        super(message, cause);
    }
}
