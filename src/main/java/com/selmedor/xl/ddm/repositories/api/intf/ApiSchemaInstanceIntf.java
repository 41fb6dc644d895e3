/*
 * Gives an API handler more of an imported instance than the base schema instance does: its
 * subtype, its attributes keyed by name, which PopulateVOObject copies onto a value object, and
 * its parent instances.
 */
package com.selmedor.xl.ddm.repositories.api.intf;

import com.selmedor.xl.ddm.engine.repository.intf.AttributeDataInstanceIntf;
import com.selmedor.xl.ddm.engine.repository.intf.SchemaInstanceIntf;

import java.util.List;
import java.util.Map;

/**
 * An instance of an object handled through an API, as its handler sees it.
 */
public interface ApiSchemaInstanceIntf extends SchemaInstanceIntf {

    public String getSubType();

    /**
     * The instance's attributes by name.
     */
    public Map<String, AttributeDataInstanceIntf> getAttributeValueMap();

    /**
     * The instances this one belongs to.
     */
    public List<SchemaInstanceIntf> getParentList();
}
