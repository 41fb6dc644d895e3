/*
 * Checked exception thrown when an application instance key or name matches no instance, as
 * lookups, updates and deletes do.
 */
package oracle.iam.provisioning.exception;

/**
 * A failure of the provisioning service (ApplicationInstanceNotFoundException).
 */
public class ApplicationInstanceNotFoundException extends Exception {

    public ApplicationInstanceNotFoundException(String message) {
        super(message);
    }

    public ApplicationInstanceNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
