/*
 * Checked exception through which the scheduler service reports failures, wrapping database and
 * engine exceptions as its cause together with a message.
 */
package oracle.iam.scheduler.exception;

/**
 * A scheduler operation failed.
 */
public class SchedulerException extends Exception {

    public SchedulerException(String message) {
        super(message);
    }

    public SchedulerException(Throwable cause) {
        super(cause);
    }

    public SchedulerException(String message, Throwable cause) {
        super(message, cause);
    }
}
