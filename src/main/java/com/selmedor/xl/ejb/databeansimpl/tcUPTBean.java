/*
 * Session bean whose constructor hands the name tcUPT to tcTableDataObjectBase and whose ejbCreate
 * only calls the superclass.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcUPTBean extends com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectBase implements SessionBean {

	public tcUPTBean() {
		super("tcUPT");
	}
	
	public void ejbCreate() throws CreateException {
		super.ejbCreate();
	}
}
