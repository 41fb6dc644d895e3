package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

/**
 * Home interface used to create tcOBD remote instances. create() takes no arguments, so a new
 * instance has no table or keys until one of its initialize methods or the table and key setters
 * are called. COMP_NAME is the name under the component's java:comp/env namespace. JNDI_NAME is
 * the global name, and it is the name tcOBDUtil actually looks up.
 */
public interface tcOBDHome extends javax.ejb.EJBHome  {

  public static final String COMP_NAME="java:comp/env/ejb/tcOBD";
  public static final String JNDI_NAME="ejb/tcOBD";

  /**
   * Method create.
   * @return tcOBD
   * @throws CreateException
   *
   * @throws RemoteException remote communication has failed
   */
  public tcOBD create()
        throws CreateException, RemoteException;

}
