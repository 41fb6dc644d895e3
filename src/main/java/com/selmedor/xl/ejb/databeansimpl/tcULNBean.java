/*
 * Session bean whose constructor hands the name tcULN to tcLinkDataObjectBase and whose ejbCreate
 * only calls the superclass.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcULNBean extends tcLinkDataObjectBase implements SessionBean {

	public tcULNBean() {
		super("tcULN");
	}

	public void ejbCreate() throws CreateException {
		super.ejbCreate();
	}
}
