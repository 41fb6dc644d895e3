/*
 * Remote EJB home whose create returns a tcRES; COMP_NAME and JNDI_NAME give its environment and
 * global lookup names.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcRESHome extends EJBHome {
	public static final String COMP_NAME = "java:comp/env/ejb/tcRES";

	public static final String JNDI_NAME = "ejb/tcRES";

	public abstract tcRES create() throws CreateException, RemoteException;
}
