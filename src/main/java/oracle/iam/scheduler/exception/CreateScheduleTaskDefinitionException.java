/*
 * Checked exception carrying a message and optionally a cause; createScheduledTask throws it when
 * a definition of that name already exists.
 */
package oracle.iam.scheduler.exception;

/**
 * A scheduled task definition could not be stored.
 */
public class CreateScheduleTaskDefinitionException extends Exception {

    public CreateScheduleTaskDefinitionException(String message) {
        super(message);
    }

    public CreateScheduleTaskDefinitionException(String message, Throwable cause) {
        super(message, cause);
    }
}
