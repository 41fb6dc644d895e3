/*
 * Keeps an entity type's attribute-to-column map, copied at construction and handed out live by
 * its getter.
 */
package oracle.iam.platform.entitymgr.vo;

import java.util.HashMap;
import java.util.Map;

/**
 * What the entity service knows of an entity type: the map from its attribute names to the codes
 * of the columns that hold them.
 */
public class EntityMetadata {

    private final HashMap<String, String> attributeMap;

    public EntityMetadata(Map<String, String> attributeMap) {
        // Copying means later changes to the caller's map do not show here; a null map throws
        // NullPointerException from the HashMap constructor.
        this.attributeMap = new HashMap<String, String>(attributeMap);
    }

    public Map<String, String> getAttributeMap() {
        // Returns the internal copy itself, so a caller's changes alter this metadata.
        return attributeMap;
    }
}
