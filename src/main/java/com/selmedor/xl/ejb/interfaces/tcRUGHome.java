/*
 * Declares the EJB home for tcRUG: JNDI_NAME is the name tcRUGUtil looks up, and create returns
 * the remote interface.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcRUGHome extends EJBHome {

    public static final String JNDI_NAME  = "ejb/tcRUG";
    public static final String COMP_NAME  = "java:comp/env/ejb/tcRUG";

    public tcRUG create() throws CreateException, RemoteException;

}
