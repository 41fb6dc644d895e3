/*
 * A mutable, serializable pair with a no-argument constructor and getter/setter pairs for
 * bean-style binding. Both parts are typed Serializable, so the pair serializes as a whole.
 */
package oracle.iam.ui.platform.view.backing;

import java.io.Serializable;

/**
 * A key and value picked from a table row (an id and its display name).
 */
public class AttributeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Serializable key;
    private Serializable value;

    public AttributeBean() {
    }

    public AttributeBean(Serializable key, Serializable value) {
        this.key = key;
        this.value = value;
    }

    public Serializable getKey() {
        return key;
    }

    public void setKey(Serializable key) {
        this.key = key;
    }

    public Serializable getValue() {
        return value;
    }

    public void setValue(Serializable value) {
        this.value = value;
    }
}
