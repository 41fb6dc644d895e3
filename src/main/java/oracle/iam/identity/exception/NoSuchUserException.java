/*
 * Through UserManagerException it is an OIMServiceException, so each instance carries one OIMError
 * made from its message.
 */
package oracle.iam.identity.exception;

/**
 * No user has the given key or attribute value.
 */
public class NoSuchUserException extends UserManagerException {

    public NoSuchUserException(String message) {
        super(message);
    }

    public NoSuchUserException(Throwable cause) {
        super(cause);
    }

    public NoSuchUserException(String message, Throwable cause) {
        super(message, cause);
    }
}
