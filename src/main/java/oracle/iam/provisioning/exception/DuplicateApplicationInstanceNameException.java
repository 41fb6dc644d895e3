/*
 * Checked exception for adding an application instance whose name is already used;
 * ApplicationInstanceServiceImpl throws it before it checks the object or the IT resource.
 */
package oracle.iam.provisioning.exception;

/**
 * An application instance of that name exists.
 */
public class DuplicateApplicationInstanceNameException extends Exception {

    public DuplicateApplicationInstanceNameException(String message) {
        super(message);
    }

    public DuplicateApplicationInstanceNameException(Throwable cause) {
        super(cause);
    }

    public DuplicateApplicationInstanceNameException(String message, Throwable cause) {
        super(message, cause);
    }
}
