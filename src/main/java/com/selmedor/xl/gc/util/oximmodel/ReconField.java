/*
 * Bean for one reconciliation field: name, field type and required marker as strings, a
 * multi-valued flag, and a raw list of child fields.
 */
package com.selmedor.xl.gc.util.oximmodel;

import java.util.List;

public class ReconField {
    private String name;
    private String ORFFIELDTYPE;
    private String ORFREQUIRED;
    /**
     * Defaults to false, so a field is single-valued unless setMultiValued(true) is called.
     */
    private boolean multiValued;
    /**
     * Null until set and shared by reference. Nothing here requires multiValued to be true when
     * child fields are present.
     */
    private List childFields;

    public void setName(String _name) {
          name = _name;
    }

    public void setORFFIELDTYPE(String _ORFFIELDTYPE) {
          ORFFIELDTYPE = _ORFFIELDTYPE;
    }

    public void setORFREQUIRED(String _ORFREQUIRED) {
          ORFREQUIRED = _ORFREQUIRED;
    }

    public String getName() {
        return name;
    }

    public String getORFFIELDTYPE() {
        return ORFFIELDTYPE;
    }

    public String getORFREQUIRED() {
        return ORFREQUIRED;
    }

    public boolean isMultiValued() {
        return multiValued;
    }

    public void setMultiValued(boolean multiValued) {
        this.multiValued = multiValued;
    }

    public List getChildFields() {
        return childFields;
    }

    public void setChildFields(List childFields) {
        this.childFields = childFields;
    }


}
