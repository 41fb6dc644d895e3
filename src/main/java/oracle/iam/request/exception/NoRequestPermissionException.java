package oracle.iam.request.exception;

/**
 * A failure of the request engine (NoRequestPermissionException).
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
