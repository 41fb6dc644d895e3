/*
 * Remote EJB home whose create returns a tcMAV reference, throwing CreateException or
 * RemoteException, with both lookup names as constants.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcMAVHome extends EJBHome {

	public static final String COMP_NAME = "java:comp/env/ejb/tcMAV";

	public static final String JNDI_NAME = "ejb/tcMAV";

	public abstract tcMAV create() throws CreateException,
			RemoteException;
}
