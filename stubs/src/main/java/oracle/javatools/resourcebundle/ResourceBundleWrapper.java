/*
 * Stand-in for the JDeveloper ResourceBundleWrapper (Oracle-made, not served): an editable resource
 * bundle: keys and their texts.
 */
package oracle.javatools.resourcebundle;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ResourceBundleWrapper {
    private final Map<String, String> entries = new LinkedHashMap<String, String>();

    public synchronized Set<String> keySet() {
        return new java.util.LinkedHashSet<String>(entries.keySet());
    }

    public synchronized String getString(String key) {
        return entries.get(key);
    }

    public synchronized ResourceBundleOperationResult addEntryNoDialog(String key, String value, String comment) {
        boolean added = !entries.containsKey(key);
        if (added) {
            entries.put(key, value);
        }
        return new ResourceBundleOperationResult(added);
    }

    public synchronized ResourceBundleOperationResult updateEntryNoDialog(String key, String value, String comment) {
        boolean updated = entries.containsKey(key);
        if (updated) {
            entries.put(key, value);
        }
        return new ResourceBundleOperationResult(updated);
    }

    public synchronized boolean deleteEntry(String key) {
        return entries.remove(key) != null;
    }
}
