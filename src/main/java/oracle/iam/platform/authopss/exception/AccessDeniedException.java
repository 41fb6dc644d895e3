/*
 * An unchecked exception the authorization service declares, built from either a message or a
 * wrapped cause.
 */
package oracle.iam.platform.authopss.exception;

/**
 * The authorization service could not decide.
 */
public class AccessDeniedException extends RuntimeException {

    public AccessDeniedException(String message) {
        super(message);
    }

    public AccessDeniedException(Throwable cause) {
        super(cause);
    }
}
