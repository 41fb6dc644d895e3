/*
 * Session bean built on tcTableDataObjectBase under the name tcUPP. It adds one method that passes
 * its arguments through to the table data object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcUPP;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcUPPBean extends tcTableDataObjectBase implements SessionBean {

	public tcUPPBean() {
		super("tcUPP");
	}

	/**
	 * Casts the result of getTableDataobj() to tcUPP and forwards the code, the parameters and the
	 * byte array unchanged. The cast throws ClassCastException if the held object is of another
	 * type.
	 */
	public void UPP_initialize(String gpeCode, String parameters, byte[] responseCodes) {
		((tcUPP) getTableDataobj()).UPP_initialize(gpeCode, parameters, responseCodes);
	}
	
	public void ejbCreate() throws CreateException {
		super.ejbCreate();
	}
}
