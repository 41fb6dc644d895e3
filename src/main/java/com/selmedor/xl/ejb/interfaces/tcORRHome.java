/*
 * Home for tcORR: create() hands out remote tcORR objects, and two lookup names are declared for
 * it.
 */
package com.selmedor.xl.ejb.interfaces;

public interface tcORRHome extends javax.ejb.EJBHome
{
	public static final String COMP_NAME="java:comp/env/ejb/tcORR";
	  public static final String JNDI_NAME="ejb/tcORR";

   public abstract tcORR create()
      throws javax.ejb.CreateException,
             java.rmi.RemoteException;

}
