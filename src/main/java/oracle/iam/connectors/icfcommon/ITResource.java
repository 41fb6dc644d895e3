/*
 * Holds an IT resource's key, its name and a private copy of its parameters. Both the constructor
 * and toMap copy the map, so changes on either side never reach the other. getMapping gives the
 * one field that ties a reconciliation event to this IT resource.
 */
package oracle.iam.connectors.icfcommon;

import java.util.HashMap;
import java.util.Map;

/**
 * An IT resource instance: its key, name and parameters. A reconciliation event names the IT
 * resource it came from in the field "IT Resource" (its key).
 */
public final class ITResource {

    public static final String IT_RESOURCE_FIELD = "IT Resource";

    private final String key;

    private final String name;

    private final Map<String, String> parameters;

    public ITResource(String key, String name, Map<String, String> parameters) {
        this.key = key;
        this.name = name;
        this.parameters = new HashMap<String, String>(parameters);
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns null for a parameter the IT resource does not have.
     */
    public String getValue(String parameter) {
        return parameters.get(parameter);
    }

    public Map<String, String> toMap() {
        return new HashMap<String, String>(parameters);
    }

    /** The fields every reconciliation event of this IT resource carries. */
    public Map<String, String> getMapping() {
        // Builds a new map on every call, holding only "IT Resource" mapped to this resource's
        // key.
        Map<String, String> mapping = new HashMap<String, String>();
        mapping.put(IT_RESOURCE_FIELD, key);
        return mapping;
    }
}
