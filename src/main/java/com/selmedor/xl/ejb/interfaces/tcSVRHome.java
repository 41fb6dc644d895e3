/*
 * EJB home for tcSVR: clients look it up by name and call create to obtain a remote tcSVR.
 */
package com.selmedor.xl.ejb.interfaces;

/**
* @see tcSVR
*/
public interface tcSVRHome extends javax.ejb.EJBHome
{
	  public final static java.lang.String COMP_NAME="java:comp/env/ejb/tcSVR";
	  public final static java.lang.String JNDI_NAME="ejb/tcSVR";
	  tcSVR create() throws java.rmi.RemoteException,javax.ejb.CreateException;
}
