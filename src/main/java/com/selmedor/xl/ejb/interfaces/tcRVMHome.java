/*
 * Remote home for tcRVM: create() returns a new tcRVM, with its JNDI and java:comp/env names as
 * constants.
 */
package com.selmedor.xl.ejb.interfaces;

public abstract interface tcRVMHome extends javax.ejb.EJBHome
{
  public static final String JNDI_NAME = "ejb/tcRVM";

  public static final String COMP_NAME = "java:comp/env/ejb/tcRVM";


  public abstract tcRVM create()
    throws javax.ejb.CreateException, java.rmi.RemoteException;
}
