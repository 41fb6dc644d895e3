/*
 * Carries a failure of the approval service as a checked exception, built from a message, a cause
 * or both.
 */
package oracle.iam.request.exception;

/**
 * A failure of the request engine (ApprovalServiceException).
 */
public class ApprovalServiceException extends Exception {

    public ApprovalServiceException(String message) {
        super(message);
    }

    public ApprovalServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public ApprovalServiceException(Throwable cause) {
        super(cause);
    }
}
