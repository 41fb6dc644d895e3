/*
 * Checked exception for a parameter value of the wrong type, built from a message alone or from a
 * message and a cause.
 */
package oracle.iam.scheduler.exception;

/**
 * A job parameter holds a value of a type its scheduled task does not take.
 */
public class ParameterValueTypeNotSupportedException extends Exception {

    public ParameterValueTypeNotSupportedException(String message) {
        super(message);
    }

    public ParameterValueTypeNotSupportedException(String message, Throwable cause) {
        super(message, cause);
    }
}
