/*
 * Checked exception, built from a message, a cause or both; the stale check throws it when a job
 * arrives with no date while its TSK row stores one.
 */
package oracle.iam.scheduler.exception;

/**
 * A job was updated without the last modify date it was read with.
 */
public class LastModifyDateNotSetException extends Exception {

    public LastModifyDateNotSetException(String message) {
        super(message);
    }

    public LastModifyDateNotSetException(Throwable cause) {
        super(cause);
    }

    public LastModifyDateNotSetException(String message, Throwable cause) {
        super(message, cause);
    }
}
