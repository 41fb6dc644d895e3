/*
 * Declares the EJB home whose create() returns tcOBA; tcOBAUtil looks it up under ejb/tcOBA.
 */
package com.selmedor.xl.ejb.interfaces;

public interface tcOBAHome  extends javax.ejb.EJBHome {
	public static final String COMP_NAME="java:comp/env/ejb/tcOBA";
	public static final String JNDI_NAME="ejb/tcOBA";
	public tcOBA create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
