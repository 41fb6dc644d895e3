/*
 * Checked and directly under Exception, outside UserManagerException, so it has no OIMError list;
 * built from a message, a cause or both.
 */
package oracle.iam.identity.exception;

/**
 * Reading or changing the role memberships of a user failed.
 */
public class UserMembershipException extends Exception {

    public UserMembershipException(String message) {
        super(message);
    }

    public UserMembershipException(Throwable cause) {
        super(cause);
    }

    public UserMembershipException(String message, Throwable cause) {
        super(message, cause);
    }
}
