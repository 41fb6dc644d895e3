package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for tcRCD beans. Its JNDI name is used by tcRCDUtil.
 */
public interface tcRCDHome
    extends EJBHome
{
    /**
     * JNDI name with which the bean is bound in the container
     */
    final static String JNDI_NAME = "ejb/tcRCD";
    /**
     * Component environment reference name of the bean
     */
    static final java.lang.String COMP_NAME = "java:comp/env/ejb/tcRCD";

    /**
     * Creates a new tcRCD bean instance through the container.
     */
    tcRCD create()
        throws CreateException, RemoteException;
}
