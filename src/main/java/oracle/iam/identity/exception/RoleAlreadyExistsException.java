/*
 * A checked exception directly under Exception, outside RoleManagerException; it can be built from
 * a message, a cause or both.
 */
package oracle.iam.identity.exception;

/**
 * A role with the given name already exists.
 */
public class RoleAlreadyExistsException extends Exception {

    public RoleAlreadyExistsException(String message) {
        super(message);
    }

    public RoleAlreadyExistsException(Throwable cause) {
        super(cause);
    }

    public RoleAlreadyExistsException(String message, Throwable cause) {
        super(message, cause);
    }
}
