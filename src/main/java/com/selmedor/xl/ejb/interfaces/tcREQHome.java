/*
 * Remote EJB home for tcREQ: it is looked up under JNDI_NAME, and create returns a tcREQ stub.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcREQHome extends EJBHome {
	public static final String COMP_NAME = "java:comp/env/ejb/tcREQ";

	public static final String JNDI_NAME = "ejb/tcREQ";

	public abstract tcREQ create() throws CreateException, RemoteException;
}
