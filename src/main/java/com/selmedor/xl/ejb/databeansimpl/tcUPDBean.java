/*
 * Session bean whose constructor hands the name tcUPD to tcLinkDataObjectBase and whose ejbCreate
 * only calls the superclass.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcUPDBean extends tcLinkDataObjectBase implements SessionBean {

	public tcUPDBean() {
		super("tcUPD");
	}

	public void ejbCreate() throws CreateException {
		super.ejbCreate();
	}
}
