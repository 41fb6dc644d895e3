package com.selmedor.xl.ddm.engine.repository.intf;

/**
 * An object instance (export or import) as code outside the deployment engine sees it.
 */
public interface SchemaInstanceIntf {

    /**
     * The instance's name as shown to the user.
     */
    public String getDisplayValue();
}
