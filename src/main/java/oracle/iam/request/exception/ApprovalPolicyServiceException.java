/*
 * Carries a failure of approval policy evaluation, built from a message, a cause or both.
 * ApprovalPolicyManager throws it, naming the policy, when a rule cannot be evaluated.
 */
package oracle.iam.request.exception;

/**
 * A failure of the request engine (ApprovalPolicyServiceException).
 */
public class ApprovalPolicyServiceException extends Exception {

    public ApprovalPolicyServiceException(String message) {
        super(message);
    }

    public ApprovalPolicyServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public ApprovalPolicyServiceException(Throwable cause) {
        super(cause);
    }
}
