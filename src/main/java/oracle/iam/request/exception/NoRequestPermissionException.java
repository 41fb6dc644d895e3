package oracle.iam.request.exception;

/**
 * The caller may not see or act on the request.
 */
public class NoRequestPermissionException extends Exception {

    private static final long serialVersionUID = 1L;

    public NoRequestPermissionException(String message) {
        super(message);
    }
}
