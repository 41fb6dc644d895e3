/*
 * Holds an entity as an id plus a name-to-value map. getName, setName and setTypeId read or write
 * fixed keys in that map, and the table layer fills the map by attribute name.
 */
package oracle.iam.policyengine.vo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What the policy engine's entities (policies, rules, policy types) have in common: the entity id
 * and the attributes by name ("name", "typeId", "description", "condition" ...).
 */
public class PolicyEngineEntity implements Serializable {

    private String entityId;
    private final HashMap<String, Object> attributes = new HashMap<String, Object>();

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    /**
     * Returns the live map, so changes made through it change the entity.
     */
    public HashMap<String, Object> getAttributes() {
        return attributes;
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public String getName() {
        // Throws ClassCastException if "name" holds a non-String.
        return (String) attributes.get("name");
    }

    public void setName(String name) {
        attributes.put("name", name);
    }

    public void setTypeId(String typeId) {
        attributes.put("typeId", typeId);
    }
}
