/*
 * Local home whose create returns a tcITResourceInstanceOperationsLocal for callers in the same
 * JVM.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * LocalHome interface for the IT resource instance operations bean.
 */
public interface tcITResourceInstanceOperationsLocalHome
   extends EJBLocalHome
{
   /**
    * Component-scoped name resolved under java:comp/env; JNDI_NAME below drops that prefix.
    */
   public static final String COMP_NAME="java:comp/env/ejb/tcITResourceInstanceOperationsLocal";
   public static final String JNDI_NAME="ejb/tcITResourceInstanceOperationsLocal";

   public tcITResourceInstanceOperationsLocal create()
      throws CreateException;

}
