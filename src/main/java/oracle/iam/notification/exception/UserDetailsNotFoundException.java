/*
 * Thrown while turning recipient or sender logins into e-mail addresses, before any mail is sent.
 */
package oracle.iam.notification.exception;

/**
 * A recipient of the event is no user, or has no e-mail address.
 */
public class UserDetailsNotFoundException extends NotificationException {

    public UserDetailsNotFoundException(String message) {
        super(message);
    }
}
