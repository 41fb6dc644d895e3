/*
 * Unchecked like its OrganizationManagerException base; it takes only a message.
 */
package oracle.iam.identity.exception;

/**
 * An organization could not be enabled, disabled or deleted.
 */
public class OrganizationStatusChangeException extends OrganizationManagerException {

    public OrganizationStatusChangeException(String message) {
        super(message);
    }
}
