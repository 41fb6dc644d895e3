/*
 * Local home whose create() yields AttestationDefinitionOperationsLocal; COMP_NAME is the
 * java:comp/env name that AttestationDefinitionOperationsUtil.getLocalHome looks up.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public abstract interface AttestationDefinitionOperationsLocalHome extends EJBLocalHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/AttestationDefinitionOperationsLocal";
  public static final String JNDI_NAME = "ejb/AttestationDefinitionOperationsLocal";

  public abstract AttestationDefinitionOperationsLocal create()
    throws CreateException;
}
