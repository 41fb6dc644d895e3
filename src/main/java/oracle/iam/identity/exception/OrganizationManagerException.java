/*
 * The unchecked base of the organization exceptions; methods need not declare it, and subclasses
 * pass a message and an optional cause.
 */
package oracle.iam.identity.exception;

/**
 * The organization service failed.
 */
public class OrganizationManagerException extends RuntimeException {

    public OrganizationManagerException(String message) {
        super(message);
    }

    public OrganizationManagerException(String message, Throwable cause) {
        super(message, cause);
    }
}
