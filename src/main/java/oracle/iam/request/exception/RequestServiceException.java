/*
 * Carries a failure of the request service as a checked exception, built from a message, a cause
 * or both.
 */
package oracle.iam.request.exception;

/**
 * A failure of the request engine (RequestServiceException).
 */
public class RequestServiceException extends Exception {

    public RequestServiceException(String message) {
        super(message);
    }

    public RequestServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public RequestServiceException(Throwable cause) {
        super(cause);
    }
}
