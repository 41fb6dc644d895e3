/*
 * Keeps entries in one HashMap guarded by the provider's lock, so each method reads and changes
 * the map atomically. Expiry is checked only on reads and in cancelUpdate; an expired entry stays
 * in the map until it is replaced, removed or purged.
 */
package oracle.iam.platform.utils.cache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The server's cache of loaded definitions and query results. Each entry is kept under its key
 * with its category for the number of seconds it was put with. A reader that finds no live entry
 * gets null and loads the value itself; it then puts the value, or calls cancelUpdate when it
 * gives up, which drops the expired entry left under the key.
 */
public class XLCacheProvider {

    private static class Entry {
        final Object value;
        final String category;
        final long expiresAt;

        Entry(Object value, String category, long expiresAt) {
            this.value = value;
            this.category = category;
            this.expiresAt = expiresAt;
        }

        boolean isExpired() {
            // Expiry is inclusive: an entry put with 0 seconds is already expired, and so is one
            // put with a negative time.
            return System.currentTimeMillis() >= expiresAt;
        }
    }

    private final Map<String, Entry> entries = new HashMap<String, Entry>();

    /**
     * The value cached under the key, or null when there is none or it has expired.
     */
    public synchronized Object getFromCache(String key) {
        Entry entry = entries.get(key);
        if (entry == null || entry.isExpired()) {
            return null;
        }
        return entry.value;
    }

    public synchronized void putIntoCache(String key, Object value, String category, int expirationTime) {
        // Seconds become milliseconds as a long: 60 gives now + 60000, and the 1000L keeps a large
        // int from overflowing. A put replaces any entry already under the key.
        entries.put(key, new Entry(value, category, System.currentTimeMillis() + expirationTime * 1000L));
    }

    public synchronized void cancelUpdate(String key, String category, int expirationTime) {
        Entry entry = entries.get(key);
        // Only an expired entry is dropped; a live one put meanwhile is kept. The category and
        // expiration time passed in are not used.
        if (entry != null && entry.isExpired()) {
            entries.remove(key);
        }
    }

    public synchronized void removeFromCache(String key) {
        entries.remove(key);
    }

    public synchronized void purgeCacheCategory(String category) {
        for (Iterator<Entry> i = entries.values().iterator(); i.hasNext();) {
            if (category.equals(i.next().category)) {
                i.remove();
            }
        }
    }

    public synchronized void purgeCache() {
        entries.clear();
    }

    /**
     * Releases every entry when the server goes down.
     */
    public synchronized void destroy() {
        entries.clear();
    }
}
