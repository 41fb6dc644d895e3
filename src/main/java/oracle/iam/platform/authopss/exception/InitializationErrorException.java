/*
 * A checked exception for setup failures that always carries both a message and the underlying
 * cause.
 */
package oracle.iam.platform.authopss.exception;

/**
 * The authorization layer could not be set up.
 */
public class InitializationErrorException extends Exception {

    public InitializationErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
