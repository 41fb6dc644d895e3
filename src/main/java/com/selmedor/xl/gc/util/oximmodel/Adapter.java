/*
 * Plain mutable bean describing an adapter by its name, prepopulate name, description, prepopulate
 * variable and a list of data types. Each setter stores its argument as given and the matching
 * getter returns it, so every field stays null until its setter runs.
 */
package com.selmedor.xl.gc.util.oximmodel;

import java.util.List;

public class Adapter {

    private String name;
    private String prePopName;
    private String description;
    private String prePopVariable;
    /**
     * Raw List, so the element type is not checked and callers must cast what they read. The
     * setter keeps the caller's list itself, so later changes to that list show through the
     * getter.
     */
    private List prePopVarDataTypeList;

    public void setName(String _name) {
        name = _name;
    }

    public void setPrePopName(String _prepopname) {
        prePopName = _prepopname;
    }

    public void setDescription(String _description) {
       description = _description;
    }

    public void setPrePopVariable(String _prePopVariable) {
       prePopVariable = _prePopVariable;
    }

    public void setPrePopVarDataType(List _prePopVarDataTypeList) {
       prePopVarDataTypeList = _prePopVarDataTypeList;
    }

    public String getName()
    {
        return name;
    }

    public String getPrePopName() {
        return prePopName;
    }


    public String getDescription() {
        return description;
    }

    public String getPrePopVariable() {
        return prePopVariable;
    }

    public List getPrePopVarDataType() {
        return prePopVarDataTypeList;
    }

}
