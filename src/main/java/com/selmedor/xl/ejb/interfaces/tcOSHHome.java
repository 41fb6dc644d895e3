/*
 * Remote home whose create() returns a tcOSH; tcOSHUtil hardcodes the same "ejb/tcOSH" name.
 */
package com.selmedor.xl.ejb.interfaces;

public interface tcOSHHome extends javax.ejb.EJBHome {
  public static final String JNDI_NAME = "ejb/tcOSH";
  public static final String COMP_NAME = "java:comp/env/ejb/tcOSH";
  public tcOSH create() throws javax.ejb.CreateException, java.rmi.RemoteException;

}
