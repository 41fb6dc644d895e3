/*
 * Declares tcSDC's environment and JNDI names and the create() factory that tcSDCUtil resolves
 * through JNDI_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

public interface tcSDCHome extends javax.ejb.EJBHome {
	
	public static final String COMP_NAME="java:comp/env/ejb/tcSDC";
    public static final String JNDI_NAME="ejb/tcSDC";
	
	com.selmedor.xl.ejb.interfaces.tcSDC create() 
		throws javax.ejb.CreateException , java.rmi.RemoteException;

}
