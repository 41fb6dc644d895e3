/*
 * Declares tcSCH's environment and JNDI names and the create() factory that tcSCHUtil resolves
 * through JNDI_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

public interface tcSCHHome extends javax.ejb.EJBHome {
	
	public static final String COMP_NAME="java:comp/env/ejb/tcSCH";
    public static final String JNDI_NAME="ejb/tcSCH";
	
	com.selmedor.xl.ejb.interfaces.tcSCH create() 
		throws javax.ejb.CreateException , java.rmi.RemoteException;

}
