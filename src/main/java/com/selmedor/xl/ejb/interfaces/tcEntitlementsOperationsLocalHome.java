/*
 * Local home found under JNDI_NAME, or under COMP_NAME in the component's own environment; create
 * returns the local view of the entitlements bean.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface tcEntitlementsOperationsLocalHome extends EJBLocalHome
{
	public static final String COMP_NAME="java:comp/env/ejb/tcEntitlementsOperationsLocal";
	public static final String JNDI_NAME="ejb/tcEntitlementsOperationsLocal";

	public tcEntitlementsOperationsLocal create()
		throws CreateException;
}
