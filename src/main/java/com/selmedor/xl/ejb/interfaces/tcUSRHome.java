/*
 * Remote EJB home whose create returns a tcUSR, registered under ejb/tcUSR and its java:comp/env
 * form.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcUSRHome
  extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcUSR";
  public static final String JNDI_NAME = "ejb/tcUSR";
  
  public abstract tcUSR create()
    throws CreateException, RemoteException;
}
