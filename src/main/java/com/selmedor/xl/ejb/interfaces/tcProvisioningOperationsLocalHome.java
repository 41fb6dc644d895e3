/*
 * Local EJB home for the provisioning operations bean, found under JNDI_NAME or COMP_NAME; create
 * returns a tcProvisioningOperationsLocal for in-server calls.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface tcProvisioningOperationsLocalHome extends EJBLocalHome
{

   public static final String COMP_NAME = "java:comp/env/" + "ejb/"
            + "tcProvisioningOperationsLocal";

   public static final String JNDI_NAME = "ejb/tcProvisioningOperationsLocal";

   public tcProvisioningOperationsLocal create() throws CreateException;

}
