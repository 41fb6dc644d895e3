/*
 * Remote EJB home whose create returns a tcMAP reference, throwing CreateException or
 * RemoteException, with both lookup names as constants.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcMAPHome extends EJBHome {

	public static final String COMP_NAME = "java:comp/env/ejb/tcMAP";

	public static final String JNDI_NAME = "ejb/tcMAP";

	public abstract tcMAP create() throws CreateException,
			RemoteException;
}
