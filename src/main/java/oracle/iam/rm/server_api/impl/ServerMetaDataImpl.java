/*
 * Holds server metadata: an array of operations that is returned as given, and a map of object
 * types keyed by type name.
 */
package oracle.iam.rm.server_api.impl;

import java.util.Map;

import oracle.iam.rm.server_api.ServerMetaData;
import oracle.iam.rm.server_api.ServerOperation;
import oracle.iam.rm.server_api.model.ObjectType;

public class ServerMetaDataImpl implements ServerMetaData
{
    private static final long serialVersionUID = 1L; // Serializable

    private ServerOperation[] operations;
    private Map objectTypes;

    public ServerMetaDataImpl( ServerOperation[] operations, Map objectTypes )
    {
        this.objectTypes = objectTypes;
	    this.operations = operations;
    }

    public ServerOperation[] getOperations()
    {
        return operations;
    }

    public ObjectType[] getObjectTypes()
    {
        // Builds a new array from the map values on each call, in the map's iteration order.
        // getObjectType returns null for an unknown name instead of throwing.
        return (ObjectType[])objectTypes.values().toArray( new ObjectType[objectTypes.size()] );
    }

    public ObjectType getObjectType(String type)
    {
        return (ObjectType)objectTypes.get( type );
    }

}
