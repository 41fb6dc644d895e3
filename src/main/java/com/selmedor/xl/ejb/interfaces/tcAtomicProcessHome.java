/*
 * Remote home for tcAtomicProcess: tcAtomicProcessUtil looks it up by the JNDI_NAME string, and
 * COMP_NAME gives the component-environment path.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcAtomicProcessHome
  extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcAtomicProcess";
  public static final String JNDI_NAME = "ejb/tcAtomicProcess";
  
  public abstract tcAtomicProcess create()
    throws CreateException, RemoteException;
}
