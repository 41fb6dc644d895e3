/*
 * A serializable record of one LDAP entry: user ID, full user ID, entry DN and a list of
 * tcTskLDAPAttribute objects.
 */
package com.selmedor.xl.integration.iplanet.recon.schedule.tasks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class tcTskLDAPRecord implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String userID;
	private String fullUserID;
	private String entryDN;
	private List attributes;
	
	public List getAttributes() {
		return attributes;
	}
	public void setAttributes(List attributes) {
		this.attributes = attributes;
	}
	
	/**
	 * The list is created on the first add, so getAttributes returns null until an attribute is
	 * added or a list is set. setAttributes replaces the list outright.
	 */
	public void addAttributes(tcTskLDAPAttribute attributes) 
	{
		if(this.attributes == null)
			this.attributes = new ArrayList();
		
		this.attributes.add(attributes);
	}
	
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getEntryDN() {
		return entryDN;
	}
	public void setEntryDN(String entryDN) {
		this.entryDN = entryDN;
	}
	public String getFullUserID() {
		return fullUserID;
	}
	public void setFullUserID(String fullUserID) {
		this.fullUserID = fullUserID;
	}
	
}
