/*
 * Session bean built on tcLinkDataObjectBase under the name tcUSG. Each of its four priority
 * methods casts getLinkDataobj() to tcUSG and forwards the call, so they all act on the same link
 * data object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcUSG;

import javax.ejb.SessionBean;

public class tcUSGBean extends com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectBase implements SessionBean {

	public tcUSGBean() {
		super("tcUSG");
	}
	
    public void ejbCreate() throws javax.ejb.CreateException {
    	super.ejbCreate();
    }
    public void increasePriority() {
    	((tcUSG)getLinkDataobj()).increasePriority();
	}
	
	public void decreasePriority() {
		((tcUSG)getLinkDataobj()).decreasePriority();
	}
	
	/**
	 * This class applies no range check, so the int reaches tcUSG exactly as given.
	 */
	public void setPriority(int priority) {
		((tcUSG)getLinkDataobj()).setPriority(priority);
	}
	
	public void dontUpdatePriorities() {
		((tcUSG)getLinkDataobj()).dontUpdatePriorities();
	}}
