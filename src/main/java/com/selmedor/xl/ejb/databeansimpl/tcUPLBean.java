/*
 * Session bean built on tcTableDataObjectBase under the name tcUPL. It adds one method that passes
 * its arguments through to the table data object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcUPL;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcUPLBean extends tcTableDataObjectBase implements SessionBean {

	public tcUPLBean() {
		super("tcUPL");
	}

	/**
	 * Casts the result of getTableDataobj() to tcUPL and forwards the two keys and the byte array
	 * in the same order. The cast throws ClassCastException if the held object is of another type.
	 */
	public void UPL_initialize(String requestKey, String subKey, byte[] displayData) {
		((tcUPL) getTableDataobj()).UPL_initialize(requestKey, subKey, displayData);
	}
	
	public void ejbCreate() throws CreateException {
		super.ejbCreate();
	}
}
