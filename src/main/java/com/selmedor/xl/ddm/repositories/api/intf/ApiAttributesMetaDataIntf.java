/*
 * Lets PopulateVOObject take an attribute's property name and choose between the attribute's
 * stored value and its imported value.
 */
package com.selmedor.xl.ddm.repositories.api.intf;

/**
 * The map's description of one attribute of an object handled through an API.
 */
public interface ApiAttributesMetaDataIntf {

    public String getName();

    /**
     * Whether the attribute's stored (old) value is used rather than the imported one.
     */
    public boolean isOldValueType();
}
