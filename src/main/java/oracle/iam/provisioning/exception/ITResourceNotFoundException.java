/*
 * Checked exception for an IT resource key that has no SVR row; adding an application instance
 * throws it only after the name and object checks pass.
 */
package oracle.iam.provisioning.exception;

/**
 * The IT resource is not found.
 */
public class ITResourceNotFoundException extends Exception {

    public ITResourceNotFoundException(String message) {
        super(message);
    }

    public ITResourceNotFoundException(Throwable cause) {
        super(cause);
    }

    public ITResourceNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
