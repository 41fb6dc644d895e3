/*
 * EJB home for tcPWT: create() returns a new tcPWT, bound under JNDI_NAME and referenced locally
 * through COMP_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcPWTHome
  extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcPWT";
  public static final String JNDI_NAME = "ejb/tcPWT";
  
  public abstract tcPWT create()
    throws CreateException, RemoteException;
}
