/*
 * Session bean whose constructor hands the name tcWIN to tcTableDataObjectBase and whose ejbCreate
 * only calls the superclass.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcWINBean extends com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectBase implements SessionBean {

	public tcWINBean() {
		super("tcWIN");
	}
	
	public void ejbCreate() throws CreateException {
		super.ejbCreate();
	}
}
