package oracle.iam.rm.server_api;

import java.io.Serializable;

import oracle.iam.rm.server_api.model.ObjectType;

/**
 * <p>An object with meta data describing this server's capabilities.&nbsp;
 * An instance of this interface is returned by
 * <code>Server.getServerMetaData</code>.</p>
 */
public interface ServerMetaData extends Serializable {
    
    /**
     * <p>Returns meta data objects describing the supported operations of
     * this server API implementation.</p>
     * @return the meta data objects for the server's available operations
     */
    ServerOperation[] getOperations();
    
    /**
     * <p>Returns all object types known to this server instance.</p>
     * @return an array of meta data objects, one for each object type
     */
    ObjectType[] getObjectTypes();

    /**
     * <p>Returns the object type for the specified id.</p>
     * @param objectId the object type id
     * @return the object type
     */
    ObjectType getObjectType(String objectId);
    
}
