/*
 * Checked exception for an entitlement key that matches no entitlement; its constructors take a
 * message, a cause, or both.
 */
package oracle.iam.provisioning.exception;

/**
 * The entitlement is not found.
 */
public class EntitlementNotFoundException extends Exception {

    public EntitlementNotFoundException(String message) {
        super(message);
    }

    public EntitlementNotFoundException(Throwable cause) {
        super(cause);
    }

    public EntitlementNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
