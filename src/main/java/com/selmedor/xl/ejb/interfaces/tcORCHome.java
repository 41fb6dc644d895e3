/*
 * EJB home for tcORC beans. It names the global JNDI entry and the java:comp/env reference, and
 * declares a no-argument create() returning a tcORC.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcORCHome
  extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcORC";
  public static final String JNDI_NAME = "ejb/tcORC";
  
  public abstract tcORC create()
    throws CreateException, RemoteException;
}
