/*
 * Session bean built on tcTableDataObjectBase under the name tcUPH. It adds one method that passes
 * its arguments through to the table data object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcUPH;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcUPHBean extends tcTableDataObjectBase implements SessionBean {

	public tcUPHBean() {
		super("tcUPH");
	}
	
	/**
	 * Casts the result of getTableDataobj() to tcUPH and forwards all three arguments unchanged.
	 * The cast throws ClassCastException if the held object is of another type.
	 */
	public void UPH_initialize (String uphKey, String usrKey, byte[] rowVersion) {
		 ((tcUPH)getTableDataobj()).UPH_initialize(uphKey, usrKey, rowVersion);
	}
	
	public void ejbCreate() throws CreateException {
		super.ejbCreate();
	}
}
