/*
 * Remote home whose create() returns tcHelpOperations. COMP_NAME is the java:comp/env path of the
 * reference, and JNDI_NAME is the bare name.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcHelpOperationsHome extends EJBHome
{
    public static final String COMP_NAME="java:comp/env/ejb/tcHelpOperations";
    public static final String JNDI_NAME="ejb/tcHelpOperations";

    public tcHelpOperations create()
        throws CreateException, RemoteException;
}
