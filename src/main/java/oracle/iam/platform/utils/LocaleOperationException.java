/*
 * Checked exception for a locale that could not be worked out or applied, built from a message, a
 * cause, or both.
 */
package oracle.iam.platform.utils;

/**
 * Working out or applying a locale failed.
 */
public class LocaleOperationException extends Exception {

    public LocaleOperationException(String message) {
        super(message);
    }

    public LocaleOperationException(Throwable cause) {
        super(cause);
    }

    public LocaleOperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
