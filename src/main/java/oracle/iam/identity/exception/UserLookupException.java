/*
 * Unchecked, as it extends RuntimeException; it takes a message and an optional cause.
 */
package oracle.iam.identity.exception;

/**
 * A user could not be read.
 */
public class UserLookupException extends RuntimeException {

    public UserLookupException(String message) {
        super(message);
    }

    public UserLookupException(String message, Throwable cause) {
        super(message, cause);
    }
}
