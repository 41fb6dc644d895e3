/*
 * Checked and directly under Exception; catching it also takes RoleRelationshipRemoveException,
 * and it is built from a message, a cause or both.
 */
package oracle.iam.identity.exception;

/**
 * Adding or removing a parent/child relationship between roles failed.
 */
public class RoleRelationshipException extends Exception {

    public RoleRelationshipException(String message) {
        super(message);
    }

    public RoleRelationshipException(Throwable cause) {
        super(cause);
    }

    public RoleRelationshipException(String message, Throwable cause) {
        super(message, cause);
    }
}
