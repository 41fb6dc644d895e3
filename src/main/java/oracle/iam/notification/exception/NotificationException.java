/*
 * Checked base of all notification failures; the two-argument constructor keeps the underlying
 * cause for stack traces.
 */
package oracle.iam.notification.exception;

/**
 * A notification could not be sent; its subclasses tell why.
 */
public class NotificationException extends Exception {

    public NotificationException(String message) {
        super(message);
    }

    public NotificationException(String message, Throwable cause) {
        super(message, cause);
    }
}
