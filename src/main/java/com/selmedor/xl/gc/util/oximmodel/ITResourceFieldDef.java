/*
 * Bean for one IT resource field definition: a name, an encrypted marker and a default value, all
 * strings stored and returned unchanged.
 */
package com.selmedor.xl.gc.util.oximmodel;

public class ITResourceFieldDef {
    private String name;
    /**
     * A String, not a boolean, so the caller decides what text marks a field as encrypted.
     */
    private String SPDFIELDENCRYPTED;
    private String SPDFIELDDEFAULT;

    public void setName(String _name) {
         name = _name;
    }

    public void setSPDFIELDENCRYPTED(String _SPDFIELDENCRYPTED) {
         SPDFIELDENCRYPTED = _SPDFIELDENCRYPTED;
    }

    public void setSPDFIELDDEFAULT(String _SPDFIELDDEFAULT) {
         SPDFIELDDEFAULT = _SPDFIELDDEFAULT;
    }

    public String getName() {
        return name;
    }

    public String getSPDFIELDENCRYPTED() {
        return SPDFIELDENCRYPTED;
    }

    public String getSPDFIELDDEFAULT() {
        return SPDFIELDDEFAULT;
    }
}
