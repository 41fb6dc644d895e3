package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

/**
 * Home interface used to create tcOBJ remote instances. create() takes no arguments, so each
 * instance must be initialized before use. JNDI_NAME is the global lookup name and COMP_NAME is
 * the name under java:comp/env.
 */
public interface tcOBJHome extends javax.ejb.EJBHome  {

  public static final String COMP_NAME="java:comp/env/ejb/tcOBJ";
  public static final String JNDI_NAME="ejb/tcOBJ";

  /**
   * Method create.
   * @return tcOBJ
   * @throws CreateException
   *
   * @throws RemoteException remote communication has failed
   */
  public tcOBJ create()
        throws CreateException, RemoteException;

}
