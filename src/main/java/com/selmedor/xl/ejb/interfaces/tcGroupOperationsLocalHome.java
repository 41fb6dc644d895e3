/*
 * Local home for the group operations bean, whose create() returns tcGroupOperationsLocal.
 * tcGroupOperationsUtil.getLocalHome() looks it up by the COMP_NAME path.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface tcGroupOperationsLocalHome extends EJBLocalHome
{
	public static final String COMP_NAME="java:comp/env/ejb/tcGroupOperationsLocal";
	public static final String JNDI_NAME="ejb/tcGroupOperationsLocal";

	public tcGroupOperationsLocal create() throws CreateException;
}
