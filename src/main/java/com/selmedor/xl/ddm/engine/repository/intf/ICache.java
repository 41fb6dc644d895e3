package com.selmedor.xl.ddm.engine.repository.intf;

/**
 * The cache of the object instances one export or import has read, as code outside the engine
 * gets it (post-import operations).
 */
public interface ICache {
}
