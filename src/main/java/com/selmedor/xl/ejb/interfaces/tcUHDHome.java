/*
 * Remote EJB home whose create() hands out tcUHD objects; JNDI_NAME matches the literal that
 * tcUHDUtil looks up.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcUHDHome
  extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcUHD";
  public static final String JNDI_NAME = "ejb/tcUHD";
  
  public abstract tcUHD create()
    throws CreateException, RemoteException;
}
