/*
 * Home for tcORD: create() hands out new remote tcORD objects, and tcORDUtil looks this home up
 * under JNDI_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

public interface tcORDHome extends javax.ejb.EJBHome
{
	public static final String COMP_NAME="java:comp/env/ejb/tcORD";
	  public static final String JNDI_NAME="ejb/tcORD";

   public abstract tcORD create()
      throws javax.ejb.CreateException,
             java.rmi.RemoteException;

}
