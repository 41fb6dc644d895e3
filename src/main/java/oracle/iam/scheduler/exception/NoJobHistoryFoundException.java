/*
 * Checked exception with a message and optional cause; getLastHistoryOfJob throws it when the
 * history query returns no row.
 */
package oracle.iam.scheduler.exception;

/**
 * A job has not run yet, so it has no run history.
 */
public class NoJobHistoryFoundException extends Exception {

    public NoJobHistoryFoundException(String message) {
        super(message);
    }

    public NoJobHistoryFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
