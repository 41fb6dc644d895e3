package oracle.iam.request.exception;

/**
 * A failure of the request service.
 */
public class RequestServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public RequestServiceException(String message) {
        super(message);
    }

    public RequestServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
