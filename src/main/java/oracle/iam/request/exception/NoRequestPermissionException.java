/*
 * Signals that the caller may not see or act on a request, as a checked exception built from a
 * message, a cause or both.
 */
package oracle.iam.request.exception;

/**
 * The caller may not see or act on the request.
 */
public class NoRequestPermissionException extends Exception {

    public NoRequestPermissionException(String message) {
        super(message);
    }

    public NoRequestPermissionException(String message, Throwable cause) {
        super(message, cause);
    }

    public NoRequestPermissionException(Throwable cause) {
        super(cause);
    }
}
