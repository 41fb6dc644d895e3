/*
 * Checked exception for an application instance operation that failed for reasons other than
 * absence or duplication, such as a SQLException, which it keeps as its cause.
 */
package oracle.iam.provisioning.exception;

/**
 * An application instance service operation failed.
 */
public class GenericAppInstanceServiceException extends Exception {

    public GenericAppInstanceServiceException(String message) {
        super(message);
    }

    public GenericAppInstanceServiceException(Throwable cause) {
        super(cause);
    }

    public GenericAppInstanceServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
