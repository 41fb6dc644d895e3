/*
 * Marks a template name that is ambiguous; NotificationServiceImpl never throws it.
 */
package oracle.iam.notification.exception;

/**
 * More than one template has the name of the event.
 */
public class MultipleTemplateException extends NotificationException {

    public MultipleTemplateException(String message) {
        super(message);
    }
}
