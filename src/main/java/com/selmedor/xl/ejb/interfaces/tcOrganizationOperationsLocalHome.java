/*
 * Local home whose create() returns tcOrganizationOperationsLocal without RemoteException; both
 * names match strings that getLocalHome uses.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface tcOrganizationOperationsLocalHome
    extends EJBLocalHome
{

    public static final String COMP_NAME = "java:comp/env/ejb/tcOrganizationOperationsLocal";
    public static final String JNDI_NAME = "ejb/tcOrganizationOperationsLocal";

    public abstract tcOrganizationOperationsLocal create()
        throws CreateException;
}
