/*
 * Unchecked exception for a check that could not be carried out.
 */
package oracle.iam.platform.kernel;

/**
 * A validation handler could not carry out its check.
 */
public class ValidationException extends RuntimeException {

    public ValidationException(String message, Throwable cause) {
        super(message, cause);
    }
}
