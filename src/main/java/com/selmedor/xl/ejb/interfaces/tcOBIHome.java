package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

/**
 * Home interface used to create tcOBI remote instances. create() takes no arguments, so a new
 * instance has no table or key until it is initialized. tcOBIUtil looks up JNDI_NAME; COMP_NAME is
 * the equivalent name under java:comp/env.
 */
public interface tcOBIHome extends javax.ejb.EJBHome  {

  public static final String COMP_NAME="java:comp/env/ejb/tcOBI";
  public static final String JNDI_NAME="ejb/tcOBI";

  /**
   * Method create.
   * @return tcOBI
   * @throws CreateException
   *
   * @throws RemoteException remote communication has failed
   */
  public tcOBI create()
        throws CreateException, RemoteException;

}
