/*
 * Bean for one element of a reconciliation rule: a case-sensitivity marker, field name, operator
 * and reconciliation field name, all strings stored and returned as given.
 */
package com.selmedor.xl.gc.util.oximmodel;

public class ReconRuleElement {
    /**
     * A String marker rather than a boolean, so case handling depends on how a reader interprets
     * this text.
     */
    private String RRECASESENSITIVE;
    private String RREFIELDNAME;
    private String RREOPERATOR;
    /**
     * Holds a String, not a ReconField object, even though it shares that class's name. Inside
     * this class the bare name refers to this field.
     */
    private String ReconField;

    public void setRRECASESENSITIVE(String _RRECASESENSITIVE) {
          RRECASESENSITIVE = _RRECASESENSITIVE;
    }

    public void setRREFIELDNAME(String _RREFIELDNAME) {
          RREFIELDNAME = _RREFIELDNAME;
    }

    public void setRREOPERATOR(String _RREOPERATOR) {
          RREOPERATOR = _RREOPERATOR;
    }

    public void setReconField(String _ReconField) {
          ReconField = _ReconField;
    }

    public String getRRECASESENSITIVE() {
        return RRECASESENSITIVE;
    }

    public String getRREFIELDNAME() {
        return RREFIELDNAME;
    }

    public String getRREOPERATOR() {
        return RREOPERATOR;
    }

    public String getReconField() {
        return ReconField;
    }

}
