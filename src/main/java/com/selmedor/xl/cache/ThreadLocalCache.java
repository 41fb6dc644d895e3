/*
 * Keeps one cache object per thread with a nesting count, so nested API calls share it and only
 * the last release clears it. Each createThreadLocalInstance must be paired with a
 * releaseThreadLocalInstance; get and put work on whatever instance getInstance returns.
 */
package com.selmedor.xl.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * A cache that lives on one thread for the length of one API call. The session beans open it with
 * createThreadLocalInstance and close it with releaseThreadLocalInstance in a finally block; calls
 * may nest, and the cache is dropped only when the outermost call releases it. Code deeper down asks
 * getInstance, which is null when no call has opened a cache, and then goes to the database.
 * <p>
 * put/get/remove hold cached data (data set copies, formatters). forcePut/forceGet hold values the
 * thread passes on to code it calls (for example "Schedule OBI Key"); they are kept apart so that
 * removing a cached entry never touches them.
 */
public class ThreadLocalCache {

    private static final ThreadLocal<ThreadLocalCache> CURRENT = new ThreadLocal<ThreadLocalCache>();

    /**
     * Cached entries; cleared when the cache is dropped.
     */
    private final Map<Object, Object> data = new HashMap<Object, Object>();
    /**
     * Values passed down the thread; held apart from data and cleared with it.
     */
    private final Map<Object, Object> variables = new HashMap<Object, Object>();
    /**
     * The number of opened calls not yet released; forceCreateInstance leaves it at 0.
     */
    private int depth;

    private ThreadLocalCache() {
    }

    /**
     * Returns the cache of the current thread, or null if no call on this thread has opened one.
     */
    public static ThreadLocalCache getInstance() {
        return CURRENT.get();
    }

    /**
     * Opens the cache for an API call, or joins the one an enclosing call opened.
     */
    public static void createThreadLocalInstance() {
        ThreadLocalCache cache = CURRENT.get();
        if (cache == null) {
            cache = new ThreadLocalCache();
            CURRENT.set(cache);
        }
        // Example: an outer call takes depth to 1 and a nested call to 2. The nested release
        // brings it back to 1 and keeps the cache; the outer release reaches 0 and drops it.
        cache.depth++;
    }

    /**
     * Ends the call that opened or joined the cache; the outermost release drops it, so a pooled
     * thread does not carry it into the next request.
     */
    public static void releaseThreadLocalInstance() {
        ThreadLocalCache cache = CURRENT.get();
        // A release with no cache on the thread, such as an extra release after the outermost one,
        // does nothing.
        if (cache == null) {
            return;
        }
        cache.depth--;
        // Testing for <= 0 rather than == 0 also drops a cache made by forceCreateInstance, whose
        // depth starts at 0, when it is released without ever being opened.
        if (cache.depth <= 0) {
            // The maps are cleared as well as unlinked from the thread, so code still holding the
            // instance finds nothing in it.
            cache.data.clear();
            cache.variables.clear();
            CURRENT.remove();
        }
    }

    /**
     * Makes sure the current thread has a cache without opening a call; a cache made here is dropped
     * by the release of the next call opened on the thread.
     */
    public static void forceCreateInstance() {
        if (CURRENT.get() == null) {
            CURRENT.set(new ThreadLocalCache());
        }
    }

    public Object get(Object key) {
        return data.get(key);
    }

    public void put(Object key, Object value) {
        data.put(key, value);
    }

    public Object remove(Object key) {
        return data.remove(key);
    }

    public Object forceGet(Object key) {
        return variables.get(key);
    }

    public void forcePut(Object key, Object value) {
        variables.put(key, value);
    }
}
