/*
 * Home interface bound under ejb/tcRAO, with its component reference java:comp/env/ejb/tcRAO;
 * create() returns a tcRAO remote reference.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcRAOHome extends EJBHome {
	
	static final java.lang.String JNDI_NAME 	 = "ejb/tcRAO";
	static final java.lang.String COMP_NAME 	 = "java:comp/env/ejb/tcRAO";
	
	public abstract tcRAO create()
			throws CreateException, RemoteException;
}
