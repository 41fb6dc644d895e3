/*
 * Remote EJB home whose create returns a tcUSG, registered under ejb/tcUSG and its java:comp/env
 * form.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcUSGHome
  extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcUSG";
  public static final String JNDI_NAME = "ejb/tcUSG";
  
  public abstract tcUSG create()
    throws CreateException, RemoteException;
}
