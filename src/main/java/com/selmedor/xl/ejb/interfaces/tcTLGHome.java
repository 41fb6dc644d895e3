/*
 * Home interface for tcTLG: create() returns a remote tcTLG, and COMP_NAME and JNDI_NAME give
 * lookup names.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcTLGHome extends EJBHome {
	public static final String COMP_NAME = "java:comp/env/ejb/tcTLG";

	public static final String JNDI_NAME = "ejb/tcTLG";

	public abstract tcTLG create() throws CreateException, RemoteException;
}
