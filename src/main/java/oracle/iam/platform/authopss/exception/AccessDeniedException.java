package oracle.iam.platform.authopss.exception;

/**
 * The authorization service could not decide.
 */
public class AccessDeniedException extends Exception {

    public AccessDeniedException(String message) {
        super(message);
    }

    public AccessDeniedException(Throwable cause) {
        super(cause);
    }
}
