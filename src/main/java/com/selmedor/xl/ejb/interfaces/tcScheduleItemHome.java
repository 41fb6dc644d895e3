/*
 * EJB home whose create method returns a remote tcScheduleItem, looked up under ejb/tcScheduleItem
 * or its java:comp/env path.
 */
package com.selmedor.xl.ejb.interfaces;

/**
* @see tcScheduleItem
*/
public interface tcScheduleItemHome extends javax.ejb.EJBHome
{
	  public final static java.lang.String COMP_NAME="java:comp/env/ejb/tcScheduleItem";
	  public final static java.lang.String JNDI_NAME="ejb/tcScheduleItem";
	  tcScheduleItem create() throws java.rmi.RemoteException,javax.ejb.CreateException;
}
