/*
 * Session bean whose constructor hands the name tcUNM to tcLinkDataObjectBase and whose ejbCreate
 * only calls the superclass.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcUNMBean extends tcLinkDataObjectBase implements SessionBean {

	public tcUNMBean() {
		super("tcUNM");
	}

	public void ejbCreate() throws CreateException {
		super.ejbCreate();
	}
}
