/*
 * Remote EJB home for tcRCX: it is looked up under JNDI_NAME, and create returns a tcRCX stub.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcRCXHome extends EJBHome {
	public static final String COMP_NAME = "java:comp/env/ejb/tcRCX";

	public static final String JNDI_NAME = "ejb/tcRCX";

	public abstract tcRCX create() throws CreateException, RemoteException;
}
