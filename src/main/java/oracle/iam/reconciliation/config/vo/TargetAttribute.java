/*
 * Pairs a target attribute name with the OIMAttribute it maps to. Both start null, and the mapping
 * is held by reference, so an OIMAttribute changed elsewhere changes here too.
 */
package oracle.iam.reconciliation.config.vo;

import java.io.Serializable;

/** A target attribute of a reconciliation profile and the server attribute it is mapped to. */
public class TargetAttribute implements Serializable {
    private String name;
    private OIMAttribute oimAttribute;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public OIMAttribute getOIMAttribute() {
        return oimAttribute;
    }

    public void setOIMAttribute(OIMAttribute oimAttribute) {
        this.oimAttribute = oimAttribute;
    }
}
