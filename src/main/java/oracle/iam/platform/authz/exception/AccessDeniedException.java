/*
 * Checked exception, so callers must declare or catch it; each constructor only passes message and
 * cause on to Exception.
 */
package oracle.iam.platform.authz.exception;

/**
 * The caller may not perform the operation on the entity.
 */
public class AccessDeniedException extends Exception {

    public AccessDeniedException(String message) {
        super(message);
    }

    public AccessDeniedException(Throwable cause) {
        super(cause);
    }

    public AccessDeniedException(String message, Throwable cause) {
        super(message, cause);
    }
}
