/*
 * Session bean whose constructor hands the name tcUSI to tcLinkDataObjectBase and whose ejbCreate
 * only calls the superclass, adding nothing of its own.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcUSIBean extends com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectBase implements SessionBean {

	public tcUSIBean() {
		super("tcUSI");
	}
	
    public void ejbCreate() throws CreateException {
    	super.ejbCreate();
    }
}
