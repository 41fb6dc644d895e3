package oracle.iam.provisioning.exception;

/**
 * A failure of the provisioning service (ProvisioningException).
 */
public class ProvisioningException extends Exception {

    public ProvisioningException(String message) {
        super(message);
    }

    public ProvisioningException(String message, Throwable cause) {
        super(message, cause);
    }
}
