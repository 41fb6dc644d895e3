/*
 * Remote home for tcUDObject; create() hands out instances, and tcUDObjectUtil looks it up under
 * the same name as JNDI_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcUDObjectHome
  extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcUDObject";
  public static final String JNDI_NAME = "ejb/tcUDObject";
  
  public abstract tcUDObject create()
    throws CreateException, RemoteException;
}
