/*
 * Remote home for the tcDataBase bean; tcDataBaseUtil.getHome looks it up under JNDI_NAME, narrows
 * it and caches it before create is called.
 */
package com.selmedor.xl.ejb.interfaces;

public abstract interface tcDataBaseHome
  extends javax.ejb.EJBHome
{
  public abstract tcDataBase create()
        throws javax.ejb.CreateException, java.rmi.RemoteException;
  public static final String COMP_NAME = "java:comp/env/ejb/tcDataBase";
  public static final String JNDI_NAME = "ejb/tcDataBase";
}
