/*
 * Thrown when strict Velocity evaluation of the subject or body fails, and carries the engine's
 * message.
 */
package oracle.iam.notification.exception;

/**
 * A value the template needs is not among the event's data.
 */
public class UnresolvedNotificationDataException extends NotificationException {

    public UnresolvedNotificationDataException(String message) {
        super(message);
    }
}
