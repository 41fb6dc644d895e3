/*
 * EJB home for tcOQE beans. It names the global JNDI entry and the java:comp/env reference, and
 * declares a no-argument create() that returns a tcOQE.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcOQEHome
  extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcOQE";
  public static final String JNDI_NAME = "ejb/tcOQE";
  
  public abstract tcOQE create()
    throws CreateException, RemoteException;
}
