/*
 * Read-only view pairing an attribute's current value with its incoming value, so a caller can
 * compare the two during an import.
 */
package com.selmedor.xl.ddm.engine.repository.intf;

/**
 * The value of one attribute of an object instance: the value stored where the object lives and
 * the value being imported, with the map's description of the attribute.
 */
public interface AttributeDataInstanceIntf {

    /**
     * The attribute's description in the map (for API objects an ApiAttributesMetaDataIntf).
     */
    public Object getAttributeElement();

    public Object getValue();

    public Object getNewValue();
}
