/*
 * Reads named entries from any map as strings, so optional values come back as null and required
 * ones are checked in one place; getRequiredValue builds on getValue, and the map itself must not
 * be null.
 */
package oracle.iam.connectors.icfcommon.util;

import java.util.Map;

import oracle.iam.connectors.icfcommon.exceptions.IntegrationException;

/**
 * Reads values from maps of names to values.
 */
public final class MapUtil {

    private MapUtil() {
    }

    /** The value as a string, null when absent. */
    public static String getValue(Map<?, ?> map, String name) {
        Object value = map.get(name);
        return value == null ? null : value.toString();
    }

    /** The value as a string; an absent or empty value is an error. */
    public static String getRequiredValue(Map<?, ?> map, String name) {
        String value = getValue(map, name);
        // Blank counts as missing: "  " throws, while " a " passes and comes back untrimmed.
        if (value == null || value.trim().length() == 0) {
            throw new IntegrationException("Required value [" + name + "] is missing");
        }
        return value;
    }
}
