/*
 * Home interface for tcSDH: create yields a remote tcSDH, and the constants give its JNDI and
 * component-environment lookup names.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcSDHHome
  extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcSDH";
  public static final String JNDI_NAME = "ejb/tcSDH";
  
  public abstract tcSDH create()
    throws CreateException, RemoteException;
}
