/*
 * Remote EJB home whose create() returns tcUNM; COMP_NAME is the java:comp/env form of JNDI_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcUNMHome
  extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcUNM";
  public static final String JNDI_NAME = "ejb/tcUNM";
  
  public abstract tcUNM create()
    throws CreateException, RemoteException;
}
