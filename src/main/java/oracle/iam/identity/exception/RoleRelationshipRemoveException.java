/*
 * A RoleRelationshipException, so checked; it has no cause-only constructor, only a message with
 * an optional cause.
 */
package oracle.iam.identity.exception;

/**
 * Removing a parent/child relationship between roles failed.
 */
public class RoleRelationshipRemoveException extends RoleRelationshipException {

    public RoleRelationshipRemoveException(String message) {
        super(message);
    }

    public RoleRelationshipRemoveException(String message, Throwable cause) {
        super(message, cause);
    }
}
