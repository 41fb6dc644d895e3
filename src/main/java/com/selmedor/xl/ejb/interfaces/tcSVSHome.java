/*
 * EJB home whose create method returns a tcSVS, looked up under ejb/tcSVS or
 * java:comp/env/ejb/tcSVS.
 */
package com.selmedor.xl.ejb.interfaces;

/**
* @see tcSVS
*/
public interface tcSVSHome extends javax.ejb.EJBHome
{
	  public final static java.lang.String COMP_NAME="java:comp/env/ejb/tcSVS";
	  public final static java.lang.String JNDI_NAME="ejb/tcSVS";
	  tcSVS create() throws java.rmi.RemoteException,javax.ejb.CreateException;
}
