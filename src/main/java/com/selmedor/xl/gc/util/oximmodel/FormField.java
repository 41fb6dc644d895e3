/*
 * Mutable bean for one form field. It holds a name, a set of upper-case attributes, most of them
 * strings, an integer SQL length and a Map of lookup properties. Each setter stores its value as
 * given, and no value is checked, converted or defaulted except by Java's own field defaults.
 */
package com.selmedor.xl.gc.util.oximmodel;

import java.util.Map;

public class FormField {
    private String name;
    private String SDCVARIANTTYPE;
    /**
     * The only numeric attribute here; an int that reads 0 until setSDCSQLLENGTH is called.
     */
    private int SDCSQLLENGTH;
    private String SDCFIELDTYPE;
    /**
     * Held as a String, not a boolean, so whatever text the caller supplies is passed along as is.
     */
    private String SDCENCRYPTED;
    private String SDCDEFAULTVALUE;
    /**
     * This field is read and written through setFormFldReqdProperty and getFormFldReqdProperty
     * rather than through accessors named after the field, so search for those names when tracing
     * it.
     */
    private String SDPPROPERTYVALUE;
    private String SDCORDER;
    private String SDCLABEL;
    private String SDCPASSWORD;
    /**
     * Raw Map with unchecked key and value types; the getter returns the same map the setter
     * received, so changes to it are shared.
     */
    private Map lookupFieldProperty;

    public void setName(String _name) {
        name = _name;
    }

    public void setSDCVARIANTTYPE(String _SDCVARIANTTYPE) {
        SDCVARIANTTYPE = _SDCVARIANTTYPE;
    }

    public void setSDCSQLLENGTH(int _SDCSQLLENGTH) {
        SDCSQLLENGTH = _SDCSQLLENGTH;
    }

    public void setSDCFIELDTYPE(String _SDCFIELDTYPE) {
        SDCFIELDTYPE = _SDCFIELDTYPE;
    }

    public void setSDCENCRYPTED(String _SDCENCRYPTED) {
        SDCENCRYPTED = _SDCENCRYPTED;
    }
    
    public void setSDCPASSWORD(String _SDCPASSWORD) {
        SDCPASSWORD = _SDCPASSWORD;
    }

    /**
     * The parameter name is shortened, but the value goes into SDCDEFAULTVALUE unchanged.
     */
    public void setSDCDEFAULTVALUE(String _SDCDEFAULTVal) {
        SDCDEFAULTVALUE = _SDCDEFAULTVal;
    }
    
    public void setFormFldReqdProperty(String _SDPPROPERTYVALUE) {
        SDPPROPERTYVALUE = _SDPPROPERTYVALUE;
    }

    public void setSDCORDER(String _SDCORDER) {
        SDCORDER = _SDCORDER;
    }

    public void setSDCLABEL(String _SDCLABEL) {
        SDCLABEL = _SDCLABEL;
    }

    public String getName() {
        return name;
    }

    public String getSDCVARIANTTYPE() {
        return SDCVARIANTTYPE;
    }

    public int getSDCSQLLENGTH() {
        return SDCSQLLENGTH;
    }

    public String getSDCFIELDTYPE() {
        return SDCFIELDTYPE;
    }

    public String getSDCENCRYPTED() {
        return SDCENCRYPTED;
    }

    public String getSDCDEFAULTVALUE() {
        return SDCDEFAULTVALUE;
    }

    public String getFormFldReqdProperty() {
        return SDPPROPERTYVALUE;
    }

    public String getSDCORDER() {
        return SDCORDER;
    }

    public String getSDCLABEL() {
        return SDCLABEL;
    }

    public Map getLookupFieldProperty() {
        return lookupFieldProperty;
    }

    public void setLookupFieldProperty(Map lookupFieldProperty) {
        this.lookupFieldProperty = lookupFieldProperty;
    }

}
