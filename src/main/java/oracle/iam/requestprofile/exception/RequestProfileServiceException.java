/*
 * A checked exception for request profile service failures, carrying a message and, optionally,
 * the underlying cause.
 */
package oracle.iam.requestprofile.exception;

/**
 * A failure of the request profile service.
 */
public class RequestProfileServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public RequestProfileServiceException(String message) {
        super(message);
    }

    public RequestProfileServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
