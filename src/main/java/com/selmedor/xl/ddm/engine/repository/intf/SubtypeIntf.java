package com.selmedor.xl.ddm.engine.repository.intf;

/**
 * A subtype of a kind of object in the deployment map, as code outside the engine sees it.
 */
public interface SubtypeIntf {

    /**
     * The value of the subtype column that marks objects of the subtype.
     */
    public String getValue();
}
