/*
 * Subclass of ConfigManagerException, so any handler for that type also catches it.
 */
package oracle.iam.configservice.exception;

/**
 * The caller may not perform the configuration service operation.
 */
public class AccessDeniedException extends ConfigManagerException {

    public AccessDeniedException(String message) {
        super(message);
    }
}
