/*
 * Remote home interface whose create method returns tcADL instances, bound under the JNDI names
 * below.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcADLHome extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcADL";
  public static final String JNDI_NAME = "ejb/tcADL";
  public abstract tcADL create() throws CreateException, RemoteException;
}
