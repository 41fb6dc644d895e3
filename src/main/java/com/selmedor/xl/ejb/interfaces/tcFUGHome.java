/*
 * Remote EJB home for the tcFUG data object, naming its bindings and creating remote tcFUG
 * instances.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcFUGHome extends EJBHome
{
    public static final String COMP_NAME="java:comp/env/ejb/tcFUG";
    public static final String JNDI_NAME="ejb/tcFUG";
    public tcFUG create()
        throws CreateException, RemoteException;

}
