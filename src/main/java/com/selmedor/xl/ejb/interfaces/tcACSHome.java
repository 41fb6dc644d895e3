package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Remote home for tcACS. Each create call returns a new tcACS reference.
 */
public interface tcACSHome extends EJBHome
{

  /**
   * The jndi location in the component environment.
   */
  public static final String COMP_NAME="java:comp/env/ejb/" + "tcACS"; //NOI18N
  /**
   * JNDI Name to lookup home
   */
  static final String JNDI_NAME="ejb/" + "tcACS"; //NOI18N

    public tcACS
    create
    ()
    throws CreateException, RemoteException
    ;
}
