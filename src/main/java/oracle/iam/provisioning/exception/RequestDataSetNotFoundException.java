/*
 * Checked exception for a request data set that cannot be found; the interface declares it for
 * adding an application instance.
 */
package oracle.iam.provisioning.exception;

/**
 * The request data set is not found.
 */
public class RequestDataSetNotFoundException extends Exception {

    public RequestDataSetNotFoundException(String message) {
        super(message);
    }

    public RequestDataSetNotFoundException(Throwable cause) {
        super(cause);
    }

    public RequestDataSetNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
