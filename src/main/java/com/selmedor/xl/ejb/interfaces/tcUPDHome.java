/*
 * Remote EJB home whose create returns a tcUPD; JNDI_NAME matches the name that tcUPDUtil looks
 * up.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcUPDHome extends EJBHome
{
  public static final String JNDI_NAME = "ejb/tcUPD";
  public static final String COMP_NAME = "java:comp/env/ejb/tcUPD";

  public abstract tcUPD create()
    throws CreateException, RemoteException;
}
