/*
 * Marks a template that has no data resolver; NotificationServiceImpl never throws it.
 */
package oracle.iam.notification.exception;

/**
 * No resolver gives the data of the event's template.
 */
public class NotificationResolverNotFoundException extends NotificationException {

    public NotificationResolverNotFoundException(String message) {
        super(message);
    }
}
