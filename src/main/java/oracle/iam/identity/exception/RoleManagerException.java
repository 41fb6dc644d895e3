/*
 * The checked base of NoSuchRoleException, RoleDeleteException, RoleLookupException and
 * RoleSearchException; built from a message, a cause or both.
 */
package oracle.iam.identity.exception;

/**
 * A role manager operation failed.
 */
public class RoleManagerException extends Exception {

    public RoleManagerException(String message) {
        super(message);
    }

    public RoleManagerException(Throwable cause) {
        super(cause);
    }

    public RoleManagerException(String message, Throwable cause) {
        super(message, cause);
    }
}
