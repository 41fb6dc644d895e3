/*
 * Contract the API repository calls for objects whose map entry names a handler class.
 * searchObject and reteriveChildren look up existing objects, getAttributeValue reads attributes
 * from what they return, and createObject and updateObject write imported instances.
 * Implementations are built by reflection from the class name, so they need a no-argument
 * constructor.
 */
package com.selmedor.xl.ddm.repositories.api.handler;

import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaInstanceIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaMetaDataIntf;

/**
 * Exports and imports one kind of object through its service API. The deployment map names the
 * handler class of each such object; the API repository calls it.
 */
public interface ApiHandler {

    /**
     * Finds the object of this kind with the given name (or search pattern); null when there is none.
     */
    public Object searchObject(ApiSchemaMetaDataIntf schemaMetaData, String searchString) throws Exception;

    /**
     * The objects of this kind that belong to the parent object(s) named, or null.
     */
    public Object reteriveChildren(ApiSchemaMetaDataIntf schemaMetaData, String keyColumn, String valuesToInvokeMethod,
            String parentXmlTag) throws Exception;

    /**
     * The value of the named attribute of an object this handler found, for the attributes the map
     * marks as needing the handler's getter; null when the handler has none to give, which is all a
     * handler without such attributes (as ApplicationInstanceHandler) answers.
     */
    default Object getAttributeValue(String name, Object object) throws Exception {
        return null;
    }

    /**
     * Both write methods receive the import's instance and, as they return nothing, report failure
     * only by throwing.
     */
    public void createObject(ApiSchemaInstanceIntf schemaInstance) throws Exception;

    public void updateObject(ApiSchemaInstanceIntf schemaInstance) throws Exception;
}
