/*
 * Bean for one lookup: a code, field, type, required marker and group, plus a growing list of
 * values added one at a time.
 */
package com.selmedor.xl.gc.util.oximmodel;

import java.util.ArrayList;
import java.util.List;

public class Lookup {
    /**
     * These five fields have package-private access, so other classes in this package can read or
     * write them directly without going through the accessors.
     */
    String code;
    String lkuField;
    String lkuType;
    String lkuRequired;
    String lkuGrp;
    
    /**
     * Created when the object is built and never replaced, so getLookupValues returns an empty
     * list rather than null and addLookupValue needs no null check. The getter hands out the live
     * list.
     */
    private List lookupValues = new ArrayList();

    public void addLookupValue(LookupValue lookupVal) {
        lookupValues.add(lookupVal);
    }

    public List getLookupValues() {
        return lookupValues;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLkuField() {
        return lkuField;
    }

    public void setLkuField(String lkuField) {
        this.lkuField = lkuField;
    }

    public String getLkuGrp() {
        return lkuGrp;
    }

    public void setLkuGrp(String lkuGrp) {
        this.lkuGrp = lkuGrp;
    }

    public String getLkuRequired() {
        return lkuRequired;
    }

    public void setLkuRequired(String lkuRequired) {
        this.lkuRequired = lkuRequired;
    }

    public String getLkuType() {
        return lkuType;
    }

    public void setLkuType(String lkuType) {
        this.lkuType = lkuType;
    }
    
    
    


}
