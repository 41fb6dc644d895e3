/*
 * Session bean whose constructor hands the name tcUHD to tcLinkDataObjectBase and whose ejbCreate
 * only calls the superclass.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcUHDBean extends tcLinkDataObjectBase implements SessionBean {

	public tcUHDBean() {
		super("tcUHD");
	}

	public void ejbCreate() throws CreateException {
		super.ejbCreate();
	}
}
