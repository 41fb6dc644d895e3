package oracle.iam.identity.exception;

/**
 * A failure of the organization manager.
 */
public class OrganizationManagerException extends Exception {

    private static final long serialVersionUID = 1L;

    public OrganizationManagerException(String message) {
        super(message);
    }

    public OrganizationManagerException(String message, Throwable cause) {
        super(message, cause);
    }
}
