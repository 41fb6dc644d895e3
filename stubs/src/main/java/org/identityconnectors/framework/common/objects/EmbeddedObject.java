/*
 * Stand-in for the connector framework's embedded object (org.identityconnectors.framework.common.
 * objects.EmbeddedObject, in no served version of the framework): an object of an object class
 * held as the value of another object's attribute, with its own attributes.
 */
package org.identityconnectors.framework.common.objects;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class EmbeddedObject {

    private final ObjectClass objectClass;

    private final Set<Attribute> attributes;

    public EmbeddedObject(ObjectClass objectClass, Set<Attribute> attributes) {
        this.objectClass = objectClass;
        this.attributes = Collections.unmodifiableSet(new HashSet<Attribute>(attributes));
    }

    public ObjectClass getObjectClass() {
        return objectClass;
    }

    public Set<Attribute> getAttributes() {
        return attributes;
    }

    public Attribute getAttributeByName(String name) {
        return AttributeUtil.find(name, attributes);
    }
}
