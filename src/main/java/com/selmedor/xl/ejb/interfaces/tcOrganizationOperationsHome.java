/*
 * Remote home for the organization operations bean: create() returns a tcOrganizationOperations
 * reference, and JNDI_NAME equals the name getHome looks up.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcOrganizationOperationsHome
    extends EJBHome
{

    public static final String COMP_NAME = "java:comp/env/ejb/tcOrganizationOperations";
    public static final String JNDI_NAME = "ejb/tcOrganizationOperations";

    public abstract tcOrganizationOperations create()
        throws CreateException, RemoteException;

}
