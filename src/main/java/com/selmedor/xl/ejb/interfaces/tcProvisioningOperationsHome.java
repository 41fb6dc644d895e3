/*
 * Remote EJB home for the provisioning operations bean: clients find it under JNDI_NAME or
 * COMP_NAME, then call create to get a remote tcProvisioningOperations reference.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcProvisioningOperationsHome extends EJBHome
{

   public static final String COMP_NAME = "java:comp/env/" + "ejb/"
            + "tcProvisioningOperations";

   public static final String JNDI_NAME = "ejb/tcProvisioningOperations";

   public tcProvisioningOperations create() throws CreateException,
            RemoteException;

}
