/*
 * Remote EJB home for the property operations bean: clients find it under JNDI_NAME or the
 * component-environment COMP_NAME, then call create to get a remote tcPropertyOperations
 * reference.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcPropertyOperationsHome extends EJBHome
{

   public static final String COMP_NAME = "java:comp/env/" + "ejb/"
            + "tcPropertyOperations";

   public static final String JNDI_NAME = "ejb/tcPropertyOperations";

   public tcPropertyOperations create() throws CreateException,
            RemoteException;

}
