/*
 * Holds an entity key and a mutable attribute map, which subclasses such as User read and write
 * through getAttribute and setAttribute.
 */
package oracle.iam.identity.vo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * An identity (user, role, organization) as the identity services hand it around: the entity key
 * and the entity's attributes, keyed by attribute name.
 */
public class Identity implements Serializable {

    private String entityId;

    private HashMap<String, Object> attributes;

    public Identity(String entityId) {
        this(entityId, null);
    }

    public Identity(String entityId, HashMap<String, Object> attributes) {
        this.entityId = entityId;
        // A null map becomes an empty one, so lookups never throw. A map passed in is kept by
        // reference, so later changes the caller makes to it show through.
        this.attributes = attributes != null ? attributes : new HashMap<String, Object>();
    }

    public String getEntityId() {
        return entityId;
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public java.util.Set<String> getAttributeNames() {
        return attributes.keySet();
    }

    public HashMap<String, Object> getAttributes() {
        // Returns the live map: a change made through it changes this identity.
        return attributes;
    }

    public String toString() {
        // Prints the class name, the key in brackets, then the map, as in
        // oracle.iam.identity.usermgmt.vo.User[42]{a=1}.
        return getClass().getName() + "[" + entityId + "]" + attributes;
    }
}
