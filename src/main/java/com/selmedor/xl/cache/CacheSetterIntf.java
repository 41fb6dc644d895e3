/*
 * Supplies, on demand, the value a cache lookup stores when it misses.
 */
package com.selmedor.xl.cache;

/**
 * Makes the object to be cached when CacheUtil.getSetFromCache finds none under its key.
 */
public interface CacheSetterIntf {

    public Object getObject();
}
