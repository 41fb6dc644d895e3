/*
 * Remote EJB home whose create returns a tcUSI, registered under ejb/tcUSI and its java:comp/env
 * form.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcUSIHome
  extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcUSI";
  public static final String JNDI_NAME = "ejb/tcUSI";
  
  public abstract tcUSI create()
    throws CreateException, RemoteException;
}
