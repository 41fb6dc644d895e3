/*
 * Local home for the same bean; create returns the local interface and declares only
 * CreateException, since local calls raise no RemoteException.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public abstract interface tcAccessPolicyOperationsLocalHome extends EJBLocalHome
{
  public static final String JNDI_NAME = "ejb/tcAccessPolicyOperationsLocal";
  public static final String COMP_NAME = "java:comp/env/ejb/tcAccessPolicyOperationsLocal";

  public abstract tcAccessPolicyOperationsLocal create()
    throws CreateException;
}
