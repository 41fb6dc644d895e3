/*
 * Checked through RoleManagerException, so a catch of RoleManagerException also takes it; built
 * from a message, a cause or both.
 */
package oracle.iam.identity.exception;

/**
 * No role has the given key or attribute value.
 */
public class NoSuchRoleException extends RoleManagerException {

    public NoSuchRoleException(String message) {
        super(message);
    }

    public NoSuchRoleException(Throwable cause) {
        super(cause);
    }

    public NoSuchRoleException(String message, Throwable cause) {
        super(message, cause);
    }
}
