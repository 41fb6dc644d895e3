/*
 * Remote EJB home whose create returns a tcUPH; JNDI_NAME matches the name that tcUPHUtil looks
 * up.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcUPHHome extends EJBHome
{
  public static final String JNDI_NAME = "ejb/tcUPH";
  public static final String COMP_NAME = "java:comp/env/ejb/tcUPH";

  public abstract tcUPH create()
    throws CreateException, RemoteException;
}
