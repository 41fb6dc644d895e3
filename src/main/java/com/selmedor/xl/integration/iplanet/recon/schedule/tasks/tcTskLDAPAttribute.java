/*
 * A serializable holder that pairs an attribute name, kept in xlAttributeName, with its LDAP
 * attribute name. It carries the data read from LDAP for that attribute: either a single value or
 * a list of values, plus an optional child table name. The multiValued flag is set on its own;
 * adding values never changes it.
 */
package com.selmedor.xl.integration.iplanet.recon.schedule.tasks;

import java.io.Serializable;
import java.util.ArrayList;

public class tcTskLDAPAttribute implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String 		xlAttributeName;
	private String 		xlChildTableName;
	private String 		ldapAttributeName;
	private String 		ldapAttributeValue;
	private boolean 	multiValued;
	private ArrayList 	ldapMultiValues;

	public tcTskLDAPAttribute() {
	}
	
	/**
	 * Values and the child table name stay null and multiValued stays false until set.
	 */
	public tcTskLDAPAttribute(String xlAttributeName, String ldapAttributeName) {
		this.xlAttributeName 	= xlAttributeName;
		this.ldapAttributeName 	= ldapAttributeName;
	}
	
	public String getLdapAttributeValue() {
		return ldapAttributeValue;
	}
	
	public void setLdapAttributeValue(String ldapAttributeValue) {
		this.ldapAttributeValue = ldapAttributeValue;
	}
	
	public ArrayList getLdapMultiValues() {
		return ldapMultiValues;
	}
	
	public void setLdapMultiValues(ArrayList ldapMultiValues) {
		this.ldapMultiValues = ldapMultiValues;
	}
	
	/**
	 * The list is created on the first add and then grows with each call. setLdapMultiValues
	 * replaces the whole list, and the getter returns this same list object.
	 */
	public void addLdapAttributeValue(String ldapAttributeValue) 
	{
		if(this.ldapMultiValues == null)
			this.ldapMultiValues = new ArrayList();
		
		this.ldapMultiValues.add(ldapAttributeValue);
	}
	
	public boolean isMultiValued() {
		return multiValued;
	}
	
	public void setMultiValued(boolean multiValued) {
		this.multiValued = multiValued;
	}
	
	public String getXlAttributeName() {
		return xlAttributeName;
	}

	public void setXlAttributeName(String xlAttributeName) {
		this.xlAttributeName = xlAttributeName;
	}

	public String getXlChildTableName() {
		return xlChildTableName;
	}

	public void setXlChildTableName(String xlChildTableName) {
		this.xlChildTableName = xlChildTableName;
	}

	public String getLdapAttributeName() {
		return ldapAttributeName;
	}

	public void setLdapAttributeName(String ldapAttributeName) {
		this.ldapAttributeName = ldapAttributeName;
	}
}
