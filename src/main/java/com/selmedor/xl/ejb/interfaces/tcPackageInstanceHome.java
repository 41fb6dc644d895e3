/*
 * Remote EJB home for tcPackageInstance: JNDI_NAME gives the global lookup name, COMP_NAME the
 * component-environment name, and create() returns a new reference.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcPackageInstanceHome
    extends EJBHome
{

    public static final String JNDI_NAME = "ejb/tcPackageInstance";
    public static final String COMP_NAME = "java:comp/env/ejb/tcPackageInstance";

    public abstract tcPackageInstance create()
        throws CreateException, RemoteException;
}
