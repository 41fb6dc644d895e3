/*
 * Remote home for the tcEMD bean, naming both its JNDI_NAME and its java:comp/env COMP_NAME, and
 * create returns a tcEMD reference.
 */
package com.selmedor.xl.ejb.interfaces;

public abstract interface tcEMDHome
  extends javax.ejb.EJBHome
{
  public abstract tcEMD create()
        throws javax.ejb.CreateException, java.rmi.RemoteException;
  public static final String COMP_NAME = "java:comp/env/ejb/tcEMD";
  public static final String JNDI_NAME = "ejb/tcEMD";
}
