/*
 * Session bean whose constructor hands the name tcUPY to tcLinkDataObjectBase and whose ejbCreate
 * only calls the superclass.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcUPYBean extends com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectBase implements SessionBean {

	public tcUPYBean() {
		super("tcUPY");
	}
	
	public void ejbCreate() throws CreateException {
		super.ejbCreate();
	}
}
