/*
 * Bean pairing an IT resource definition name and IT resource string with a raw list of field
 * definitions, held as given and null until set.
 */
package com.selmedor.xl.gc.util.oximmodel;

import java.util.List;

public class ITResourceDef {
    /**
     * Raw List; callers cast its elements, and the setter shares the caller's list instead of
     * copying it.
     */
    private List iTResourceFieldDefList;
    private String name;
    private String iTResource;

    public void setName(String _name) {
      name = _name;
    }

    public void setITResourceFieldDef(List _iTResourceFieldDefList) {
        iTResourceFieldDefList = _iTResourceFieldDefList;
    }

    public void setITResource(String _iTResource) {
        iTResource = _iTResource;
    }

    public List getITResourceFieldDef() {
        return iTResourceFieldDefList;
    }

    public String getName() {
        return name;
    }

    public String getITResource() {
        return iTResource;
    }

}
