/*
 * Mutable bean for one process task: a name, an operation name, upper-case string attributes, an
 * object status, child table settings, two Hashtables, an auto-adapter flag and a list. Every
 * setter stores its argument as given and every getter returns it, with no checking or copying.
 * Objects stay null until set and the boolean starts false.
 */
package com.selmedor.xl.gc.util.oximmodel;

import java.util.Hashtable;
import java.util.List;

public class ProcessTask {
    /**
     * The attribute strings hold whatever text the caller supplies; none of them is parsed as a
     * boolean or number here.
     */
    private String MILCANCELWHILEPENDING;
    private String name;
    private String operationName;
    private String MILAPPEFFECT;
    private String MILCONDITIONAL;
    private String MILCREATEMULTIPLE;
    private String MILREQUIREDCOMPLETE;
    private String MILDESCRIPTION;
    /**
     * Hashtable throws NullPointerException on a null key or value, so whoever fills it must leave
     * out null entries. Its methods are synchronized, but the getter returns the same table, so
     * callers share changes.
     */
    private Hashtable responses;
    /**
     * Starts with a capital letter unlike its neighbours, which is why its accessors are
     * getObjectStatus and setObjectStatus.
     */
    private String ObjectStatus;
    /**
     * The child table name and trigger type are a pair of strings with no link between them
     * checked here.
     */
    private String MILCHILDTABLE;
    private String MILCHILDTRIGGERTYPE;
    /**
     * Same Hashtable rules as responses: null keys and values are rejected, and the table is
     * shared by reference.
     */
    private Hashtable adpVariableMappings;
    /**
     * Defaults to false until setAutoAdpFlag is called; ConnectorDefn has its own separate
     * autoAdapterFlag.
     */
    private boolean autoAdpFlag;
    /**
     * Raw List, null until set; the getter hands back the caller's list itself.
     */
    private List generateProcessTask;

    public void setName( String _name) {
        name = _name;
    }

    public void setMILCANCELWHILEPENDING(String _MILCANCELWHILEPENDING) {
        MILCANCELWHILEPENDING = _MILCANCELWHILEPENDING;
    }

    public void setMILAPPEFFECT(String _MILAPPEFFECT) {
        MILAPPEFFECT = _MILAPPEFFECT;
    }

    public void setMILCONDITIONAL(String _MILCONDITIONAL) {
        MILCONDITIONAL = _MILCONDITIONAL;
    }

    public void setMILCREATEMULTIPLE(String _MILCREATEMULTIPLE) {
        MILCREATEMULTIPLE = _MILCREATEMULTIPLE;
    }

    public void setMILREQUIREDCOMPLETE(String _MILREQUIREDCOMPLETE) {
        MILREQUIREDCOMPLETE = _MILREQUIREDCOMPLETE;
    }

    public void setMILDESCRIPTION(String _MILDESCRIPTION) {
        MILDESCRIPTION = _MILDESCRIPTION;
    }

    public void setObjectStatus(String _ObjectStatus) {
        ObjectStatus = _ObjectStatus;
    }

    public String getName() {
        return name;
    }

    public String getMILCANCELWHILEPENDING() {
        return MILCANCELWHILEPENDING;
    }

    public String getMILAPPEFFECT() {
        return MILAPPEFFECT;
    }

    public String getMILCONDITIONAL() {
        return MILCONDITIONAL;
    }

    public String getMILCREATEMULTIPLE() {
        return MILCREATEMULTIPLE;
    }

    public String getMILREQUIREDCOMPLETE() {
        return MILREQUIREDCOMPLETE;
    }

    public String getMILDESCRIPTION() {
        return MILDESCRIPTION;
    }

    public String getObjectStatus() {
        return ObjectStatus;
    }

    public String getMILCHILDTABLE() {
        return MILCHILDTABLE;
    }

    public void setMILCHILDTABLE(String milchildtable) {
        this.MILCHILDTABLE = milchildtable;
    }

    public String getMILCHILDTRIGGERTYPE() {
        return MILCHILDTRIGGERTYPE;
    }

    public void setMILCHILDTRIGGERTYPE(String milchildtriggertype) {
        this.MILCHILDTRIGGERTYPE = milchildtriggertype;
    }

    public Hashtable getResponses() {
        return responses;
    }

    public void setResponses(Hashtable responses) {
        this.responses = responses;
    }


	public Hashtable getAdpVariableMappings() {
		return adpVariableMappings;
	}


	public void setAdpVariableMappings(Hashtable adpVariableMappings) {
		this.adpVariableMappings = adpVariableMappings;
	}


	public boolean isAutoAdpFlag() {
		return autoAdpFlag;
	}


	public void setAutoAdpFlag(boolean autoAdpFlag) {
		this.autoAdpFlag = autoAdpFlag;
	}


	public List getGenerateProcessTask() {
		return generateProcessTask;
	}


	public void setGenerateProcessTask(List generateProcessTask) {
		this.generateProcessTask = generateProcessTask;
	}


	public String getOperationName() {
		return operationName;
	}


	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}
    
    

}
