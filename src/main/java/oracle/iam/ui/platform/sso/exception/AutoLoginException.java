/*
 * Checked, so callers of the provider steps that declare it must handle a failed sign-on; the
 * two-argument form keeps the cause.
 */
package oracle.iam.ui.platform.sso.exception;

/**
 * The single-sign-on auto login could not be done.
 */
public class AutoLoginException extends Exception {

    private static final long serialVersionUID = 1L;

    public AutoLoginException(String message) {
        super(message);
    }

    public AutoLoginException(String message, Throwable cause) {
        super(message, cause);
    }
}
