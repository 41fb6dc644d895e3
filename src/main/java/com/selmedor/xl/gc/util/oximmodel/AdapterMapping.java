/*
 * Plain mutable bean for one adapter mapping entry: a map-to target, display value, qualifier,
 * value, child table name and field length, all held as strings and returned exactly as set.
 */
package com.selmedor.xl.gc.util.oximmodel;

public class AdapterMapping {

    private String mapto;
    private String displayVal;
    private String qualifier;
    private String value;
    private String childTableName;
    /**
     * Kept as a String, unlike PrePopRule, which stores its field length as a short. Any numeric
     * check or parsing is left to the caller.
     */
    private String fieldLength;

    public String getMapto() {
        return mapto;
    }

    public void setMapto(String mapto) {
        this.mapto = mapto;
    }

    public String getQualifier() {
        return qualifier;
    }

    public void setQualifier(String qualifier) {
        this.qualifier = qualifier;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDisplayVal() {
        return displayVal;
    }

    public void setDisplayVal(String displayVal) {
        this.displayVal = displayVal;
    }

    public String getChildTableName() {
        return childTableName;
    }

    public void setChildTableName(String childTableName) {
        this.childTableName = childTableName;
    }

    public String getFieldLength() {
        return fieldLength;
    }

    public void setFieldLength(String fieldLength) {
        this.fieldLength = fieldLength;
    }


}
