/*
 * Holds only the mapped attribute's name, null until setName is called; nothing else is recorded.
 */
package oracle.iam.reconciliation.config.vo;

import java.io.Serializable;

/** A server attribute a reconciliation target attribute is mapped to. */
public class OIMAttribute implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
