/*
 * Home for tcORF: create() hands out new remote tcORF objects, and tcORFUtil looks this home up
 * under JNDI_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

public interface tcORFHome extends javax.ejb.EJBHome
{

	public static final String COMP_NAME="java:comp/env/ejb/tcORF";
	  public static final String JNDI_NAME="ejb/tcORF";

   public abstract tcORF create()
      throws javax.ejb.CreateException,
             java.rmi.RemoteException;

}
