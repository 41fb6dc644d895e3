package oracle.iam.platform.utils.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The server's shared cache of computed values (subjects, memberships, checks), kept by key until
 * the entry is flushed. One instance serves the whole server.
 */
public class Cache {

    private static final Cache instance = new Cache();

    private final Map<String, Object> entries = Collections.synchronizedMap(new HashMap<String, Object>());

    private Cache() {
    }

    public static Cache getInstance() {
        return instance;
    }

    /**
     * The value cached under the key, or null when there is none.
     */
    public Object getFromCache(String key) {
        return entries.get(key);
    }

    /**
     * Caches the value under the key. The category and group name what kind of value it is and
     * whose it is (for example "User" and "User." + user key).
     */
    public void putInCache(String key, Object value, String category, String group) {
        entries.put(key, value);
    }

    public void flushEntry(String key) {
        entries.remove(key);
    }
}
