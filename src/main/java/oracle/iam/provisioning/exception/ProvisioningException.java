/*
 * Subclass of GenericProvisioningException with a message-only constructor and a message-and-cause
 * constructor; unlike its base, it has no cause-only constructor.
 */
package oracle.iam.provisioning.exception;

/**
 * A failure of the provisioning service (ProvisioningException): a GenericProvisioningException, as
 * the web screens catch it.
 */
public class ProvisioningException extends GenericProvisioningException {

    public ProvisioningException(String message) {
        super(message);
    }

    public ProvisioningException(String message, Throwable cause) {
        super(message, cause);
    }
}
