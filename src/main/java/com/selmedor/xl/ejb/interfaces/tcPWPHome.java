/*
 * EJB home for tcPWP: create() returns a new tcPWP, bound under JNDI_NAME and referenced locally
 * through COMP_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcPWPHome
  extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcPWP";
  public static final String JNDI_NAME = "ejb/tcPWP";
  
  public abstract tcPWP create()
    throws CreateException, RemoteException;
}
