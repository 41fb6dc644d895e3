/*
 * Remote home whose create() yields AttestationDefinitionOperations; JNDI_NAME matches the name
 * AttestationDefinitionOperationsUtil.getHome looks up.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface AttestationDefinitionOperationsHome extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/AttestationDefinitionOperations";
  public static final String JNDI_NAME = "ejb/AttestationDefinitionOperations";

  public abstract AttestationDefinitionOperations create()
    throws CreateException, RemoteException;
}
