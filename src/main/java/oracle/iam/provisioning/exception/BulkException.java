/*
 * Checked exception for a multi-item operation that failed for some items; the message can name
 * those items and the cause can carry one failure.
 */
package oracle.iam.provisioning.exception;

/**
 * A bulk operation failed for some of its items.
 */
public class BulkException extends Exception {

    public BulkException(String message) {
        super(message);
    }

    public BulkException(Throwable cause) {
        super(cause);
    }

    public BulkException(String message, Throwable cause) {
        super(message, cause);
    }
}
