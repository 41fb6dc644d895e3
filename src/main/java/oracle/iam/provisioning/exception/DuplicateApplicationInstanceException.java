/*
 * Checked exception for adding an application instance that already exists; it is distinct from
 * DuplicateApplicationInstanceNameException, which concerns only a name that is taken.
 */
package oracle.iam.provisioning.exception;

/**
 * The application instance exists.
 */
public class DuplicateApplicationInstanceException extends Exception {

    public DuplicateApplicationInstanceException(String message) {
        super(message);
    }

    public DuplicateApplicationInstanceException(Throwable cause) {
        super(cause);
    }

    public DuplicateApplicationInstanceException(String message, Throwable cause) {
        super(message, cause);
    }
}
