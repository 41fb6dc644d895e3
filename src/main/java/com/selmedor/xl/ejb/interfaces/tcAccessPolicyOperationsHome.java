/*
 * Remote home for the access policy operations bean: clients look it up under JNDI_NAME and call
 * create to obtain a tcAccessPolicyOperations instance.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcAccessPolicyOperationsHome extends EJBHome
{
  public static final String JNDI_NAME = "ejb/tcAccessPolicyOperations";
  public static final String COMP_NAME = "java:comp/env/ejb/tcAccessPolicyOperations";

  public abstract tcAccessPolicyOperations create()
    throws CreateException, RemoteException;
}
