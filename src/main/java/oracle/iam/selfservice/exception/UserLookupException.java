/*
 * Checked exception for a failed profile read. getProfileDetails wraps every failure in it,
 * including the IllegalStateException raised when no user is signed in.
 */
package oracle.iam.selfservice.exception;

/**
 * The logged-in user's profile could not be read.
 */
public class UserLookupException extends Exception {

    private static final long serialVersionUID = 1L;

    public UserLookupException(String message) {
        super(message);
    }

    public UserLookupException(String message, Throwable cause) {
        super(message, cause);
    }
}
