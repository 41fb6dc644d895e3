/*
 * Local home for the help bean, whose create() returns tcHelpOperationsLocal. Being local, it
 * declares only CreateException.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface tcHelpOperationsLocalHome extends EJBLocalHome
{
	public static final String COMP_NAME="java:comp/env/ejb/tcHelpOperationsLocal";
	public static final String JNDI_NAME="ejb/tcHelpOperationsLocal";

	public tcHelpOperationsLocal create()
		throws CreateException;
}
