/*
 * Local home for tcPermissionOperationsLocal; tcPermissionOperationsUtil.getLocalHome() looks up
 * COMP_NAME, and its Hashtable overload looks up JNDI_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public abstract interface tcPermissionOperationsLocalHome extends EJBLocalHome{ 
	static final String COMP_NAME="java:comp/env/ejb/tcPermissionOperationsLocal";
	static final String JNDI_NAME="ejb/tcPermissionOperationsLocal";
	public abstract tcPermissionOperationsLocal create()throws CreateException;
}
