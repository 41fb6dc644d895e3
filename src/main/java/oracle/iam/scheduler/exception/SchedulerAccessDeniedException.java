/*
 * Checked exception for a refused scheduler call, built from a message, a cause or both, so a
 * lower-level failure can be wrapped with or without text.
 */
package oracle.iam.scheduler.exception;

/**
 * The caller may not perform the scheduler operation.
 */
public class SchedulerAccessDeniedException extends Exception {

    public SchedulerAccessDeniedException(String message) {
        super(message);
    }

    public SchedulerAccessDeniedException(Throwable cause) {
        super(cause);
    }

    public SchedulerAccessDeniedException(String message, Throwable cause) {
        super(message, cause);
    }
}
