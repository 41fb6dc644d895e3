/*
 * Remote home whose create() returns a tcOSI; tcOSIUtil repeats the "ejb/tcOSI" literal.
 */
package com.selmedor.xl.ejb.interfaces;

public interface tcOSIHome extends javax.ejb.EJBHome {
  public static final String JNDI_NAME = "ejb/tcOSI";
  public static final String COMP_NAME = "java:comp/env/ejb/tcOSI";
  public tcOSI create() throws javax.ejb.CreateException, java.rmi.RemoteException;

}
