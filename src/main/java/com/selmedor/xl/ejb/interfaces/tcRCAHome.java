/*
 * Home interface bound under ejb/tcRCA, with its component reference java:comp/env/ejb/tcRCA;
 * create() returns a tcRCA remote reference.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcRCAHome extends EJBHome {
	
	static final java.lang.String JNDI_NAME 	 = "ejb/tcRCA";
	static final java.lang.String COMP_NAME 	 = "java:comp/env/ejb/tcRCA";
	
	public abstract com.selmedor.xl.ejb.interfaces.tcRCA create()
			throws CreateException, RemoteException;
}
