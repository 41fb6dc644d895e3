/*
 * Session bean built on tcBusinessObjectBase under the name tcUserProvisionObject. It adds one
 * method that passes its arguments through to the business object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcUserProvisionObject;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcUserProvisionObjectBean extends tcBusinessObjectBase implements SessionBean {
	
	public tcUserProvisionObjectBean() {
		super("tcUserProvisionObject");
	}
	
	/**
	 * Casts the result of getBusinessobj() to tcUserProvisionObject and forwards all six arguments
	 * in the same order. This method passes both byte arrays on as given, and the cast throws
	 * ClassCastException if the held object is of another type.
	 */
	public void UserProvisionObject_initialize(String requestKey, String processFlag, String gpeCode, String subKey, byte[] provisionData, byte[] parameters) {
		((tcUserProvisionObject) getBusinessobj()).UserProvisionObject_initialize(requestKey, processFlag, gpeCode, subKey, provisionData, parameters);
	}
	
	public void ejbCreate() throws CreateException {
		super.ejbCreate();
	}
}
