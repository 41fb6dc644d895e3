/*
 * Checked exception for a resource object that cannot be found, or for an object that has no
 * process form when its form is looked up.
 */
package oracle.iam.provisioning.exception;

/**
 * The resource object is not found.
 */
public class ObjectNotFoundException extends Exception {

    public ObjectNotFoundException(String message) {
        super(message);
    }

    public ObjectNotFoundException(Throwable cause) {
        super(cause);
    }

    public ObjectNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
