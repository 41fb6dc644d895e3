/*
 * Home interface for tcSDL: create yields a remote tcSDL, and the constants give its JNDI and
 * component-environment lookup names.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcSDLHome
  extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcSDL";
  public static final String JNDI_NAME = "ejb/tcSDL";
  
  public abstract tcSDL create()
    throws CreateException, RemoteException;
}
