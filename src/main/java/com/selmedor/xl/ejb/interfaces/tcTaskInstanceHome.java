/*
 * Remote home for tcTaskInstance; tcTaskInstanceUtil looks it up under the same name as JNDI_NAME,
 * and create() hands out new instances.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcTaskInstanceHome
  extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcTaskInstance";
  public static final String JNDI_NAME = "ejb/tcTaskInstance";
  
  public abstract tcTaskInstance create()
    throws CreateException, RemoteException;
}
