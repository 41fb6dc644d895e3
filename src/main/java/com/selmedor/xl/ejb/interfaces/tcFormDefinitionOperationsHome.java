/*
 * Remote EJB home whose create method hands out the tcFormDefinitionOperations bean, bound under
 * the two names below.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcFormDefinitionOperationsHome
  extends EJBHome
{
  /**
   * JNDI_NAME with the component-environment prefix java:comp/env/.
   */
  public static final String COMP_NAME = "java:comp/env/ejb/tcFormDefinitionOperations";
  public static final String JNDI_NAME = "ejb/tcFormDefinitionOperations";
  
  public tcFormDefinitionOperations create()
    throws CreateException, RemoteException;
}
