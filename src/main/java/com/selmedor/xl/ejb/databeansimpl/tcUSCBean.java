/*
 * Session bean whose constructor hands the name tcUSC to tcLinkDataObjectBase and whose ejbCreate
 * only calls the superclass.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcUSCBean extends com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectBase implements SessionBean {

	public tcUSCBean() {
		super("tcUSC");
	}

	public void ejbCreate() throws CreateException {
		super.ejbCreate();
	}
}
