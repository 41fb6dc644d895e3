package oracle.iam.rm.server_api;

import java.io.Serializable;
import java.util.Set;

import oracle.iam.rm.server_api.model.ObjectType;

/**
 * <p>An object that encapsulates record data of a persistent entity.</p>
 */
public interface ServerEntity extends Serializable {

    /**
     * <p>Returns the value of the specified attribute of this entity.</p>
     * @param attributeId the attribute ID
     * @return the value for the specified attribute of this entity
     */
    SecuredValue getAttributeValue(String attributeId);

    /**
     * <p>Returns the names of the readable attributes of this entity.</p>
     * @return the readable attribute names
     */
    Set getReadableAttributeNames();
    
    /**
     * <p>Returns the key of the entity represented by this object.</p>
     * @return the entity key identifying this entity
     */
    EntityKey getEntityKey();

    
    /**
     * <p>Returns the meta data object that represents this entity's object
     * type.</p>
     * @return the meta data object representing this entity's object type
     */
    ObjectType getObjectType();

    /**
     * <p>Returns the transaction ID of this entity's representation.</p>
     * @return the transaction ID
     */
    long getTransactionId();


    /**
     * <p>Returns whether this entity is a mixin.</p>
     * @return <code>true</code> if this entity is a mixin, in which case
     *      <code>getStructuralObjectEntityKey</code> returns the key of
     *      the structural object it is attached to
     */    
    boolean isMixin();
    
    /**
     * <p>Returns the entity key of the structural object
     * this entity is attached to.</p>
     * @return the structural object entity key
     * @throws oracle.iam.rm.server_api.ServerException if the entity key
     *      cannot be determined
     */
    EntityKey getStructuralObjectEntityKey() throws ServerException;
}
