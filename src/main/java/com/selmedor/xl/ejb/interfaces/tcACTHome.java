/*
 * Remote home interface whose create method returns tcACT instances, bound under the JNDI names
 * below.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcACTHome extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcACT";
  public static final String JNDI_NAME = "ejb/tcACT";
  public abstract tcACT create() throws CreateException, RemoteException;
}
