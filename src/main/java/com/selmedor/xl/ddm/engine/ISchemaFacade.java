package com.selmedor.xl.ddm.engine;

import com.selmedor.xl.ddm.engine.repository.intf.SchemaElementIntf;

/**
 * The deployment map as code outside the engine sees it.
 */
public interface ISchemaFacade {

    /**
     * The kind of object with the given xml tag, or null.
     */
    public SchemaElementIntf findDmTable(String xmltag);
}
