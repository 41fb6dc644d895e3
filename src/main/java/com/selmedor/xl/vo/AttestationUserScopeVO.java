/*
 * Holds one user scope rule as three strings and a flag, read and written through plain bean
 * accessors. No setter checks or derives anything, so the condition and values are free text.
 */
package com.selmedor.xl.vo;

import java.io.Serializable;

/**
 * One user scope rule of an attestation process definition: a user attribute (its display name, as
 * "Users.User ID"), a condition on it ("Contains", "Does not contain", "Before" ...) and the value or
 * comma-separated values. recursiveType widens an organization, manager or group rule to the ones
 * below it. The rules are kept in the definition's XML (AttestationScopeUtil), so the class is a bean.
 */
public class AttestationUserScopeVO implements Serializable {

    private String attributeName;
    private String condition;
    private String valueList;
    /**
     * Primitive, so a rule reads false until setRecursiveType(true) is called: it covers only the
     * named organization, manager or group itself.
     */
    private boolean recursiveType;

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

    /**
     * The get prefix still makes recursiveType a readable bean property, because JavaBeans accept
     * get as well as is for a boolean.
     */
    public boolean getRecursiveType() {
        return recursiveType;
    }

    public void setRecursiveType(boolean recursiveType) {
        this.recursiveType = recursiveType;
    }
}
