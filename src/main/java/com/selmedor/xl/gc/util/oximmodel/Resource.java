/*
 * Carries a resource definition as a bean: a name, a set of string-valued OBJ* settings, one
 * ReconUserMatchingRule, and two raw lists for reconciliation fields and reconciliation action
 * rules. Every accessor only stores or returns a field, so values are never checked or converted,
 * and unset fields read as null.
 */
package com.selmedor.xl.gc.util.oximmodel;

import java.util.List;

public class Resource {

	private String name;
	
	/**
	 * Settings are kept as strings exactly as supplied, and any parsing into booleans or numbers
	 * is left to the caller.
	 */
	private String OBJUPDATE;
	private String OBJAUTOPREPOP;
	private String OBJSELFREQUESTALLOWED;
	private String OBJOBJADMINONLY;
	private String OBJTYPE;
	private String OBJALLOWALL;
	private String OBJORDERFOR;
	private String OBJAUTOSAVE;
	private String OBJAUTOLAUNCH;
	private String OBJALLOWMULTIPLE;
	
	private ReconUserMatchingRule reconUsrRule;
	/**
	 * Both lists are untyped and held by reference: the caller's list is the one returned later,
	 * so edits made to it after the setter show up here.
	 */
	private List reconFieldList;
	private List reconActionRuleList;
	
	public void setName (String _name) {
		this.name = _name;
	}
	public void setOBJUPDATE (String _OBJUPDATE) {
		this.OBJUPDATE = _OBJUPDATE;
	}
	public void setOBJAUTOPREPOP (String _OBJAUTOPREPOP) {
		this.OBJAUTOPREPOP = _OBJAUTOPREPOP;
	}
	public void setOBJSELFREQUESTALLOWED (String _OBJSELFREQUESTALLOWED) {
		this.OBJSELFREQUESTALLOWED = _OBJSELFREQUESTALLOWED;
	}
	public void setOBJOBJADMINONLY (String _OBJOBJADMINONLY) {
		this.OBJOBJADMINONLY = _OBJOBJADMINONLY;
	}
	public void setOBJTYPE (String _OBJTYPE) {
		this.OBJTYPE = _OBJTYPE;
	}
	public void setOBJALLOWALL (String _OBJALLOWALL) {
		this.OBJALLOWALL = _OBJALLOWALL;
	}
	public void setOBJORDERFOR (String _OBJORDERFOR) {
		this.OBJORDERFOR = _OBJORDERFOR; 
	}
	public void setOBJAUTOSAVE (String _OBJAUTOSAVE) {
		this.OBJAUTOSAVE = _OBJAUTOSAVE;
	}
	public void setOBJAUTOLAUNCH (String _OBJAUTOLAUNCH) {
		this.OBJAUTOLAUNCH = _OBJAUTOLAUNCH;
	}
	public void setOBJALLOWMULTIPLE (String _OBJALLOWMULTIPLE) {
		this.OBJALLOWMULTIPLE = _OBJALLOWMULTIPLE;
	}
	public void setReconUserMatchingRule (ReconUserMatchingRule _reconUsrRule) {
		this.reconUsrRule = _reconUsrRule;
	}
	/**
	 * Named in the singular but takes and replaces the whole list, so a second call discards the
	 * first list rather than appending to it.
	 */
	public void setReconField (List _reconFieldList) {
		this.reconFieldList = _reconFieldList;
	}
	/**
	 * Replaces the list rather than appending, the same as setReconField.
	 */
	public void setReconActionRule (List _reconActionRuleList) {
		this.reconActionRuleList = _reconActionRuleList;
	}
	public String getName () {
		return this.name;
	}
	public String getOBJUPDATE () {
		return this.OBJUPDATE;
	}
	public String getOBJAUTOPREPOP () {
		return this.OBJAUTOPREPOP;
	}
	public String getOBJSELFREQUESTALLOWED () {
		return this.OBJSELFREQUESTALLOWED;
	}
	public String getOBJOBJADMINONLY () {
		return this.OBJOBJADMINONLY;
	}
	public String getOBJTYPE () {
		return this.OBJTYPE;
	}
	public String getOBJALLOWALL () {
		return this.OBJALLOWALL;
	}
	public String getOBJORDERFOR () {
		return this.OBJORDERFOR;
	}
	public String getOBJAUTOSAVE () {
		return this.OBJAUTOSAVE;
	}
	public String getOBJAUTOLAUNCH () {
		return this.OBJAUTOLAUNCH;
	}
	public String getOBJALLOWMULTIPLE () {
		return this.OBJALLOWMULTIPLE;
	}	
	/**
	 * Returns null until setReconUserMatchingRule has been called.
	 */
	public ReconUserMatchingRule getReconUserMatchingRule () {
		return this.reconUsrRule;
	}
	public List getReconField () {
		return this.reconFieldList;
	}
	public List getReconActionRule () {
		return this.reconActionRuleList;
	}
	
}
