/*
 * A checked exception carrying only a message, with no cause attached.
 */
package com.selmedor.xl.cache;

/**
 * Thrown when a cache setter makes no object to cache.
 */
public class InvalidCacheObject extends Exception {

    public InvalidCacheObject(String message) {
        super(message);
    }
}
