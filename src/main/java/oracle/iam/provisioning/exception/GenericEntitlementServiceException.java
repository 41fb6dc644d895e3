/*
 * Checked exception for an entitlement operation that failed for reasons other than a missing
 * entitlement; the underlying failure goes in the cause.
 */
package oracle.iam.provisioning.exception;

/**
 * An entitlement service operation failed.
 */
public class GenericEntitlementServiceException extends Exception {

    public GenericEntitlementServiceException(String message) {
        super(message);
    }

    public GenericEntitlementServiceException(Throwable cause) {
        super(cause);
    }

    public GenericEntitlementServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
