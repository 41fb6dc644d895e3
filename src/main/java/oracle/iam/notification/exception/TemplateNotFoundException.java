/*
 * Thrown by notify when looking up the e-mail definition yields no body.
 */
package oracle.iam.notification.exception;

/**
 * No template has the name of the event.
 */
public class TemplateNotFoundException extends NotificationException {

    public TemplateNotFoundException(String message) {
        super(message);
    }
}
