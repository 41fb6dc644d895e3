/*
 * Home interface for obtaining tcSEL bean instances through create(), with its environment and
 * global JNDI lookup names.
 */
package com.selmedor.xl.ejb.interfaces;

public interface tcSELHome extends javax.ejb.EJBHome {
	public static final String COMP_NAME = "java:comp/env/ejb/tcSEL";
	public static final String JNDI_NAME = "ejb/tcSEL";

	com.selmedor.xl.ejb.interfaces.tcSEL create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
