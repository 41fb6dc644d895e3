/*
 * Session bean whose constructor hands the name tcUGP to tcTableDataObjectBase and whose ejbCreate
 * only calls the superclass.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcUGPBean extends tcTableDataObjectBase implements SessionBean {

	public tcUGPBean() {
		super("tcUGP");
	}

	public void ejbCreate() throws CreateException {
		super.ejbCreate();
	}
}
