/*
 * Checked exception carrying a message and optionally a cause; the task-class check throws it when
 * the class does not load or does not extend an accepted base type.
 */
package oracle.iam.scheduler.exception;

/**
 * A scheduled task definition is not well formed: a parameter or the task class it names does not fit.
 */
public class IncorrectScheduleTaskDefinationException extends Exception {

    public IncorrectScheduleTaskDefinationException(String message) {
        super(message);
    }

    public IncorrectScheduleTaskDefinationException(String message, Throwable cause) {
        super(message, cause);
    }
}
