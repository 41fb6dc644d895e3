/*
 * EJB home for tcPWR: create() returns a new tcPWR, bound under JNDI_NAME and referenced locally
 * through COMP_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcPWRHome
  extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcPWR";
  public static final String JNDI_NAME = "ejb/tcPWR";
  
  public abstract tcPWR create()
    throws CreateException, RemoteException;
}
