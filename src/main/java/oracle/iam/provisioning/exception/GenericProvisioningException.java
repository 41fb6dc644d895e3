/*
 * Base failure of provisioning operations and a subclass of OIMServiceException;
 * ProvisioningException extends it, so catching this type also catches that one.
 */
package oracle.iam.provisioning.exception;

/**
 * A provisioning service operation failed.
 */
public class GenericProvisioningException extends oracle.iam.exception.OIMServiceException {

    public GenericProvisioningException(String message) {
        super(message);
    }

    public GenericProvisioningException(Throwable cause) {
        super(cause);
    }

    public GenericProvisioningException(String message, Throwable cause) {
        super(message, cause);
    }
}
