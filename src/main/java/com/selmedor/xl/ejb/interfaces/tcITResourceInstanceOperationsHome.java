/*
 * Remote home whose create returns a tcITResourceInstanceOperations stub, reachable under either
 * of its two names.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for the IT resource instance operations bean.
 */
public interface tcITResourceInstanceOperationsHome
   extends EJBHome
{
   public static final String COMP_NAME="java:comp/env/ejb/tcITResourceInstanceOperations";
   /**
    * The same name without the java:comp/env component prefix.
    */
   public static final String JNDI_NAME="ejb/tcITResourceInstanceOperations";

   public tcITResourceInstanceOperations create()
      throws CreateException, java.rmi.RemoteException;

}
