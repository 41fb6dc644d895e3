/*
 * Describes one form field through mutable values and a properties map. The map starts empty and
 * has no setter; callers add properties through the map that getProperties returns, which is the
 * field itself. length is a primitive long, so an unset length reads 0.
 */
package oracle.iam.provisioning.vo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A field of a form (SDC row): its column name, label, field and variant types, length, default,
 * whether it is encrypted, and its properties (SDP rows, e.g. "Lookup Code").
 */
public class FormField implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized FormField objects readable across recompiles, as
     * long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String label;
    /**
     * type and variantType are free strings; no allowed values are checked here.
     */
    private String type;
    private String variantType;
    private long length;
    private String defaultValue;
    private boolean encrypted;
    private Map<String, Object> properties = new HashMap<String, Object>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVariantType() {
        return variantType;
    }

    public void setVariantType(String variantType) {
        this.variantType = variantType;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
