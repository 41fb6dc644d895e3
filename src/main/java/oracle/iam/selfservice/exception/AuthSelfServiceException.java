/*
 * Checked exception for a failed authenticated self-service operation.
 * AuthenticatedSelfServiceImpl wraps lower-level failures in it, keeping their message and cause.
 */
package oracle.iam.selfservice.exception;

/**
 * An authenticated self-service operation failed.
 */
public class AuthSelfServiceException extends Exception {

    public AuthSelfServiceException(String message) {
        super(message);
    }

    public AuthSelfServiceException(Throwable cause) {
        super(cause);
    }

    public AuthSelfServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
