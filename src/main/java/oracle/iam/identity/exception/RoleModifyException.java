/*
 * Unchecked, as it extends RuntimeException, so methods may throw it without declaring it.
 */
package oracle.iam.identity.exception;

/**
 * A role could not be changed.
 */
public class RoleModifyException extends RuntimeException {

    public RoleModifyException(String message) {
        super(message);
    }

    public RoleModifyException(String message, Throwable cause) {
        super(message, cause);
    }
}
