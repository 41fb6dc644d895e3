/*
 * Remote home for tcRUL: create() returns a new tcRUL, and the JNDI and java:comp/env names are
 * declared as constants.
 */
package com.selmedor.xl.ejb.interfaces;

public abstract interface tcRULHome extends javax.ejb.EJBHome
{
  public static final String JNDI_NAME = "ejb/tcRUL";

  public static final String COMP_NAME = "java:comp/env/ejb/tcRUL";


  public abstract tcRUL create( )
    throws javax.ejb.CreateException, java.rmi.RemoteException;
}
