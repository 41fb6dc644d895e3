/*
 * Home interface bound under ejb/tcRAV, with its component reference java:comp/env/ejb/tcRAV;
 * create() returns a tcRAV remote reference.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcRAVHome extends EJBHome {
	
	static final java.lang.String JNDI_NAME 	 = "ejb/tcRAV";
	static final java.lang.String COMP_NAME 	 = "java:comp/env/ejb/tcRAV";
	
	public abstract com.selmedor.xl.ejb.interfaces.tcRAV create()
			throws CreateException, RemoteException;
}
