/*
 * Local EJB home that creates tcFormDefinitionOperationsLocal without RemoteException, bound under
 * the two names below.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface tcFormDefinitionOperationsLocalHome
  extends EJBLocalHome
{
  /**
   * JNDI_NAME with the java:comp/env/ prefix.
   */
  public static final String COMP_NAME = "java:comp/env/ejb/tcFormDefinitionOperationsLocal";
  public static final String JNDI_NAME = "ejb/tcFormDefinitionOperationsLocal";
  
  public tcFormDefinitionOperationsLocal create()
    throws CreateException;
}
