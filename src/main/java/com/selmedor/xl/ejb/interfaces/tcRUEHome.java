/*
 * Declares the EJB home for tcRUE: JNDI_NAME is the name tcRUEUtil looks up, and create returns
 * the remote interface.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcRUEHome extends EJBHome {

    public static final String JNDI_NAME  = "ejb/tcRUE";
    public static final String COMP_NAME  = "java:comp/env/ejb/tcRUE";

    public tcRUE create() throws CreateException, RemoteException;

}
