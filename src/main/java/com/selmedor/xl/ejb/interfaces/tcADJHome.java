/*
 * Remote home interface whose create method returns tcADJ instances, bound under the JNDI names
 * below.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcADJHome extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcADJ";
  public static final String JNDI_NAME = "ejb/tcADJ";
  public abstract tcADJ create() throws CreateException, RemoteException;
}
