/*
 * Plain holder for one API event parameter, filled through its setters; every field starts null or
 * false until set.
 */
package com.selmedor.xl.ddm.repositories.api.datatypes.schema;

/**
 * One &lt;parameter&gt; of an API event in the deployment map: the kind of argument ("primitive"
 * or "object"), the attribute it is taken from, and whether the attribute's old (stored) value is
 * passed instead of the new one.
 */
public class ParameterMap {

    /**
     * No value is checked here; any string is stored.
     */
    private String type;
    private String attributeName;
    /**
     * False by default, so the new value is passed unless this is set.
     */
    private boolean oldValueType;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public boolean isOldValueType() {
        return oldValueType;
    }

    public void setOldValueType(boolean oldValueType) {
        this.oldValueType = oldValueType;
    }
}
