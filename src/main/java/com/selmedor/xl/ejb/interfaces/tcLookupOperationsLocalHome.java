/*
 * Local EJB home whose create returns a tcLookupOperationsLocal reference or throws
 * CreateException, plus constants naming its two JNDI paths.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public abstract interface tcLookupOperationsLocalHome extends EJBLocalHome {

	public static final String COMP_NAME = "java:comp/env/ejb/tcLookupOperationsLocal";

	public static final String JNDI_NAME = "ejb/tcLookupOperationsLocal";

	public abstract tcLookupOperationsLocal create()
			throws CreateException;
}
