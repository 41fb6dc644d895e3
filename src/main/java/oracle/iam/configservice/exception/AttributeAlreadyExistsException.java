/*
 * Thrown by ConfigManagerImpl.addAttribute when a CONFIG_ATTRIBUTE row already has the same entity
 * and attribute name.
 */
package oracle.iam.configservice.exception;

/**
 * An attribute of that name is already defined for the entity.
 */
public class AttributeAlreadyExistsException extends ConfigManagerException {

    public AttributeAlreadyExistsException(String message) {
        super(message);
    }
}
