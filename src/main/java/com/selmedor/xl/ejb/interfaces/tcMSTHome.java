/*
 * Declares the EJB home whose create() returns tcMST; tcMSTUtil looks it up under ejb/tcMST.
 */
package com.selmedor.xl.ejb.interfaces;

public interface tcMSTHome  extends javax.ejb.EJBHome {
	public static final String COMP_NAME="java:comp/env/ejb/tcMST";
	public static final String JNDI_NAME="ejb/tcMST";
	public tcMST create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
