/*
 * Keeps a lookup's code-to-decode pairs in a private ordered copy that callers read, convert and
 * edit in memory; nothing here writes to the server. The LinkedHashMap keeps the order in which
 * the values were given, and toMap hands out a copy in that same order.
 */
package oracle.iam.connectors.icfcommon;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.iam.connectors.icfcommon.exceptions.IntegrationException;
import oracle.iam.connectors.icfcommon.util.TypeUtil;

/**
 * A lookup definition of the server: its name and its code keys with their decodes. Values set
 * or removed here are written back by ConfigurationService.setLookup.
 */
public final class Lookup {

    private final String name;

    private final Map<String, String> values;

    public Lookup(String name, Map<String, String> values) {
        this.name = name;
        this.values = new LinkedHashMap<String, String>(values);
    }

    public String getName() {
        return name;
    }

    public String getValue(String code) {
        return values.get(code);
    }

    public <T> T getValue(String code, Class<T> type) {
        return TypeUtil.convertValueType(values.get(code), type);
    }

    public String getRequiredValue(String code) {
        String value = values.get(code);
        // A value made only of spaces counts as absent, so "  " throws just as a missing code
        // does. A value that passes is returned untrimmed.
        if (value == null || value.trim().length() == 0) {
            throw new IntegrationException("Required value [" + code + "] is missing in the lookup [" + name + "]");
        }
        return value;
    }

    /**
     * An existing code is overwritten in place and keeps its position in the order.
     */
    public void setValue(String code, String decode) {
        values.put(code, decode);
    }

    public void removeValue(String code) {
        values.remove(code);
    }

    public Map<String, String> toMap() {
        return new LinkedHashMap<String, String>(values);
    }
}
