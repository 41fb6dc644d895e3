/*
 * Home interface for tcTIM: create() returns a remote tcTIM, and COMP_NAME and JNDI_NAME give
 * lookup names.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcTIMHome extends EJBHome {
	public static final String COMP_NAME = "java:comp/env/ejb/tcTIM";

	public static final String JNDI_NAME = "ejb/tcTIM";

	public abstract tcTIM create() throws CreateException, RemoteException;
}
