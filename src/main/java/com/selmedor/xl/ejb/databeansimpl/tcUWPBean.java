/*
 * Session bean whose constructor hands the name tcUWP to tcLinkDataObjectBase and whose ejbCreate
 * only calls the superclass.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcUWPBean extends com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectBase implements SessionBean {

	public tcUWPBean() {
		super("tcUWP");
	}
	
	public void ejbCreate() throws CreateException {
		super.ejbCreate();
	}
}
