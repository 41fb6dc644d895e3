/*
 * Checked exception for a required job parameter left without a value, carrying a message and
 * optionally a cause.
 */
package oracle.iam.scheduler.exception;

/**
 * A job leaves a parameter that its scheduled task requires without a value.
 */
public class RequiredParameterNotSetException extends Exception {

    public RequiredParameterNotSetException(String message) {
        super(message);
    }

    public RequiredParameterNotSetException(String message, Throwable cause) {
        super(message, cause);
    }
}
