/*
 * Thrown first by notify for a null event, a missing template or no users.
 */
package oracle.iam.notification.exception;

/**
 * The notification event is not complete (no template or no recipient).
 */
public class EventException extends NotificationException {

    public EventException(String message) {
        super(message);
    }
}
