/*
 * Checked exception for a failed pre-login self-service step. Unlike the other exceptions here, it
 * has no cause-only constructor, so every constructor takes a message.
 */
package oracle.iam.selfservice.exception;

/**
 * A self-service operation offered before login (forgotten login, forgotten password, registration) failed.
 */
public class UnauthenticatedSelfServiceException extends Exception {

    public UnauthenticatedSelfServiceException(String message) {
        super(message);
    }

    public UnauthenticatedSelfServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
