/*
 * Remote EJB home for tcPasswordUtilities: JNDI_NAME is its global lookup name, COMP_NAME the
 * component-environment name, and create() returns a new remote reference.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcPasswordUtilitiesHome
    extends EJBHome
{

    public static final String JNDI_NAME = "ejb/tcPasswordUtilities";
    public static final String COMP_NAME = "java:comp/env/ejb/tcPasswordUtilities";

    public abstract tcPasswordUtilities create()
        throws CreateException, RemoteException;
}
