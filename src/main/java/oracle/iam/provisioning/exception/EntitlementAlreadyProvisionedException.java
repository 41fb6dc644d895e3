/*
 * Checked exception for granting an entitlement the account already holds; it extends plain
 * Exception and sits outside the GenericProvisioningException hierarchy.
 */
package oracle.iam.provisioning.exception;

/**
 * A failure of the provisioning service (EntitlementAlreadyProvisionedException).
 */
public class EntitlementAlreadyProvisionedException extends Exception {

    public EntitlementAlreadyProvisionedException(String message) {
        super(message);
    }

    public EntitlementAlreadyProvisionedException(String message, Throwable cause) {
        super(message, cause);
    }
}
