/*
 * Holds one resource scope rule as three strings that are read and written through plain bean
 * accessors. Nothing is checked or derived, and each field stays null until its setter runs.
 */
package com.selmedor.xl.vo;

import java.io.Serializable;

/**
 * One resource scope rule of an attestation process definition: a resource attribute (its display
 * name, as "Objects.Name"), a condition on it and the value or comma-separated values. The rules are
 * kept in the definition's XML (AttestationScopeUtil), so the class is a bean.
 */
public class AttestationResourceScopeVO implements Serializable {

    private String attributeName;
    private String condition;
    /**
     * Several values stay in one comma-separated string, and nothing here splits it, trims it or
     * rejects duplicates.
     */
    private String valueList;

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getValueList() {
        return valueList;
    }

    public void setValueList(String valueList) {
        this.valueList = valueList;
    }
}
