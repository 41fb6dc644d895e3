/*
 * Bean for a user-matching reconciliation rule: a name, operator, update, active, valid and
 * description strings, plus a raw list of rule elements. Values are stored as given and nothing
 * checks that the operator matches the number of elements.
 */
package com.selmedor.xl.gc.util.oximmodel;

import java.util.List;

public class ReconUserMatchingRule {
    private String name;
    /**
     * A String; how it joins the rule elements is decided by the code that reads it, not here.
     */
    private String RRLOPERATOR;
    private String RRLUPDATE;
    private String RRLACTIVE;
    private String RRLVALID;
    private String RRLDESCRIPTION;
    /**
     * Raw List, so callers cast each element. The setter keeps the caller's list, and the getter
     * returns it, or null if it was never set.
     */
    private List reconRuleElementList;

    public void setName(String _name) {
        name = _name;
    }

    public void setRRLOPERATOR(String _RRLOPERATOR) {
        RRLOPERATOR = _RRLOPERATOR;
    }

    public void setRRLUPDATE(String _RRLUPDATE) {
        RRLUPDATE = _RRLUPDATE;
    }

    public void setRRLACTIVE(String _RRLACTIVE) {
        RRLACTIVE = _RRLACTIVE;
    }

    public void setRRLVALID(String _RRLVALID) {
        RRLVALID = _RRLVALID;
    }

    public void setRRLDESCRIPTION(String _RRLDESCRIPTION) {
        RRLDESCRIPTION = _RRLDESCRIPTION;
    }

    /**
     * The list is not copied, so later edits by the caller change this rule's elements too.
     */
    public void setReconRuleElement(List _reconRuleElementList) {
        reconRuleElementList = _reconRuleElementList;
    }

    public String getName() {
        return name;
    }

    public String getRRLOPERATOR() {
        return RRLOPERATOR;
    }

    public List getReconRuleElement() {
        return reconRuleElementList;
    }

    public String getRRLACTIVE() {
        return RRLACTIVE;
    }

    public String getRRLVALID() {
        return RRLVALID;
    }

    public String getRRLDESCRIPTION() {
        return RRLDESCRIPTION;
    }


}
