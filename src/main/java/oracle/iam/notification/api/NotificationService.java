/*
 * Declares the single call for sending an event's notification. Every declared exception is a
 * NotificationException subclass, so a caller may catch the base type, or each cause on its own: a
 * bad event, an unknown user, a missing template, unresolved data, or no resolver.
 */
package oracle.iam.notification.api;

import oracle.iam.notification.exception.EventException;
import oracle.iam.notification.exception.MultipleTemplateException;
import oracle.iam.notification.exception.NotificationException;
import oracle.iam.notification.exception.NotificationResolverNotFoundException;
import oracle.iam.notification.exception.TemplateNotFoundException;
import oracle.iam.notification.exception.UnresolvedNotificationDataException;
import oracle.iam.notification.exception.UserDetailsNotFoundException;
import oracle.iam.notification.vo.NotificationEvent;

/**
 * The notification service: sends the e-mail of an event's template to the users it names.
 */
public interface NotificationService {

    /**
     * NotificationServiceImpl only ever returns true, and it reports every failure by throwing.
     */
    boolean notify(NotificationEvent event) throws UserDetailsNotFoundException, EventException,
            UnresolvedNotificationDataException, TemplateNotFoundException, MultipleTemplateException,
            NotificationResolverNotFoundException, NotificationException;
}
