/*
 * Remote EJB home for tcULN objects via create(); tcULNUtil looks up the same string as JNDI_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcULNHome
  extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcULN";
  public static final String JNDI_NAME = "ejb/tcULN";
  
  public abstract tcULN create()
    throws CreateException, RemoteException;
}
