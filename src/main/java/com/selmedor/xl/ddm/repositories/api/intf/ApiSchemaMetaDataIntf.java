/*
 * Lets an API handler read a map element's xml tag and its current subtype name, and look up any
 * subtype by name.
 */
package com.selmedor.xl.ddm.repositories.api.intf;

import com.selmedor.xl.ddm.engine.schema.datatypes.Subtype;

/**
 * The map's description of a kind of object handled through an API, as its handler sees it.
 */
public interface ApiSchemaMetaDataIntf {

    public String getXmlTag();

    /**
     * The subtype the element currently stands for.
     */
    public String getSubTypeName();

    public Subtype getSubtype(String name);
}
