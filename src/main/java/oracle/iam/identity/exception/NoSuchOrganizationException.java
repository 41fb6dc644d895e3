/*
 * Unchecked, since OrganizationManagerException extends RuntimeException; it is built from a
 * message only.
 */
package oracle.iam.identity.exception;

/**
 * No organization has the given key or name.
 */
public class NoSuchOrganizationException extends OrganizationManagerException {

    public NoSuchOrganizationException(String message) {
        super(message);
    }
}
