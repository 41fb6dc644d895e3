package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Remote home for tcACP. Each create call returns a new tcACP reference.
 */
public interface tcACPHome extends EJBHome
{

  /**
   * The jndi location in the component environment.
   */
  public static final String COMP_NAME="java:comp/env/ejb/" + "tcACP"; //NOI18N
  /**
   * JNDI Name to lookup home
   */
  static final String JNDI_NAME="ejb/" + "tcACP"; //NOI18N

    public tcACP
    create
    ()
    throws CreateException, RemoteException
    ;
}
