/*
 * Signals that the account a provisioning call names does not exist; it is an OIMServiceException,
 * not a GenericProvisioningException.
 */
package oracle.iam.provisioning.exception;

/**
 * A failure of the provisioning service (AccountNotFoundException).
 */
public class AccountNotFoundException extends oracle.iam.exception.OIMServiceException {

    public AccountNotFoundException(String message) {
        super(message);
    }

    public AccountNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
