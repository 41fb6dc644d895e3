/*
 * Remote home whose create() yields AttestationOperations; COMP_NAME and JNDI_NAME give the
 * component-environment and global lookup names.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface AttestationOperationsHome extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/AttestationOperations";
  public static final String JNDI_NAME = "ejb/AttestationOperations";

  public abstract AttestationOperations create()
    throws CreateException, RemoteException;
}
