/*
 * Schema datatype that holds a single parentdependency flag, written through its setter and
 * created with a no-argument constructor.
 */
package com.selmedor.xl.ddm.engine.schema.datatypes;

public class AttributeElement {
    private boolean parentdependency;

    public boolean isParentdependency() {
        return false;
    }

    public void setParentdependency(boolean parentdependency) {
        this.parentdependency = parentdependency;
    }

    public AttributeElement() {

    }


}
