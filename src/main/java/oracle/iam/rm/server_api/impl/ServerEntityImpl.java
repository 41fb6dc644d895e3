/*
 * Server-side view of one entity: its key, object type, optional structural entity key, attribute
 * map and the transaction id it was read under. Attribute values are SecuredValue objects, and
 * reads go through that wrapper so readability is checked per attribute. An entity that has a
 * structural entity key reports itself as a mixin.
 */
package oracle.iam.rm.server_api.impl;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.iam.rm.server_api.EntityKey;
import oracle.iam.rm.server_api.SecuredValue;
import oracle.iam.rm.server_api.ServerEntity;
import oracle.iam.rm.server_api.ServerException;
import oracle.iam.rm.server_api.model.ObjectType;

public class ServerEntityImpl implements ServerEntity
{
    private static final long serialVersionUID = 1L; // Serializable

    private EntityKey entityKey;
    private Map attributes;
    private long transactionId;
    private ObjectType objectType;
    private EntityKey structuralEntityKey;

    public ServerEntityImpl(EntityKey entityKey, ObjectType objectType, EntityKey structuralEntityKey, Map attributes,
                            long transactionId)
    {
        // Object type is the only argument that is checked; keys and attributes are stored as
        // given, null included.
        if(objectType==null)
        {
            throw new IllegalArgumentException("An object type must be supplied.");
        }
        this.objectType = objectType;
        this.entityKey = entityKey;
        this.structuralEntityKey = structuralEntityKey;
        this.attributes = attributes;
        this.transactionId = transactionId;
    }

    public SecuredValue getAttributeValue(String attributeName)
    {
        SecuredValue serverAttribute = (SecuredValue)attributes.get(attributeName);
        // A missing attribute yields a new SecuredAttributeImpl wrapping null rather than null, so
        // callers can always call methods on the result.
        if(serverAttribute==null)
        {
            return new SecuredAttributeImpl(null);
        }
        return serverAttribute;
    }

    public Set getReadableAttributeNames()
    {
        Set names = new HashSet();
        for(Iterator iter = attributes.entrySet().iterator();iter.hasNext();)
        {
            Map.Entry entry = (Map.Entry)iter.next();
            SecuredValue securedValue = (SecuredValue)entry.getValue();
            // Only names whose values report readable are returned. Every value in the map must be
            // a SecuredValue, or the cast fails.
            if(securedValue.isReadable())
            {
                names.add(entry.getKey());
            }
        }
        return names;
    }

    public EntityKey getEntityKey()
    {
        return entityKey;
    }

    public ObjectType getObjectType()
    {
        return objectType;
    }

    public long getTransactionId()
    {
        return transactionId;
    }

    public boolean isMixin()
    {
        return structuralEntityKey!=null;
    }

    public EntityKey getStructuralObjectEntityKey() throws ServerException
    {
        return structuralEntityKey;
    }
}
