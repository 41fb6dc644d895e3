/*
 * Local home for callers in the same JVM; since it is not remote, lookups return it without
 * narrowing.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * LocalHome interface for the IT resource definition operations bean.
 */
public interface tcITResourceDefinitionOperationsLocalHome
   extends EJBLocalHome
{
   /**
    * The utility's no-argument getLocalHome looks up this name.
    */
   public static final String COMP_NAME="java:comp/env/ejb/tcITResourceDefinitionOperationsLocal";
   public static final String JNDI_NAME="ejb/tcITResourceDefinitionOperationsLocal";

   public tcITResourceDefinitionOperationsLocal create()
      throws CreateException;

}
