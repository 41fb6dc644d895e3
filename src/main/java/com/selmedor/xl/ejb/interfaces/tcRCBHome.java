package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for tcRCB beans. Its JNDI name is used by tcRCBUtil.
 */
public interface tcRCBHome
    extends EJBHome
{
    /**
     * JNDI name with which the bean is bound in the container
     */
    final static String JNDI_NAME = "ejb/tcRCB";
    /**
     * Component environment reference name of the bean
     */
    static final java.lang.String COMP_NAME = "java:comp/env/ejb/tcRCB";

    /**
     * Creates a new tcRCB bean instance through the container.
     */
    tcRCB create()
        throws CreateException, RemoteException;
}
