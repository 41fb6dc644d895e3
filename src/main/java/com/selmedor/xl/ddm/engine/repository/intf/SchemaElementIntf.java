package com.selmedor.xl.ddm.engine.repository.intf;

/**
 * A kind of object in the deployment map (its schema element), as the engine hands it to code
 * outside it.
 */
public interface SchemaElementIntf {
}
