/*
 * Checked exception carrying a message and optionally a cause; updateScheduledTask throws it when
 * no definition of the given name exists.
 */
package oracle.iam.scheduler.exception;

/**
 * A stored scheduled task definition could not be changed.
 */
public class UpdateScheduleTaskDefinitionException extends Exception {

    public UpdateScheduleTaskDefinitionException(String message) {
        super(message);
    }

    public UpdateScheduleTaskDefinitionException(String message, Throwable cause) {
        super(message, cause);
    }
}
