/*
 * ConfigManagerImpl.getAttribute also throws it when the entity has no attribute with the
 * requested name.
 */
package oracle.iam.configservice.exception;

/**
 * The configuration service knows no entity of the given type.
 */
public class NoSuchEntityException extends ConfigManagerException {

    public NoSuchEntityException(String message) {
        super(message);
    }
}
