/*
 * Holds only an attribute map for a link between identities; this type offers no setter and no
 * identity keys.
 */
package oracle.iam.identity.vo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A relationship between two identities, such as the grant of a role to a user, with the
 * relationship's own attributes (for example its priority), keyed by attribute name.
 */
public class Relationship implements Serializable {

    private HashMap<String, Object> attributes;

    public Relationship(HashMap<String, Object> attributes) {
        // A null map becomes an empty one, so getAttribute returns null for any name instead of
        // failing; a map passed in is kept by reference.
        this.attributes = attributes != null ? attributes : new HashMap<String, Object>();
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }
}
