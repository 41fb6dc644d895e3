package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface used to create tcRGP instances.
 */
public interface tcRGPHome extends EJBHome
{

    /** The JNDI name used to lookup this EJB */
    final public static String JNDI_NAME = "ejb/tcRGP";

    /** The name used to lookup this EJB from relative context names using the "java:comp/env" prefix */
    final public static String COMP_NAME = "java:comp/env/" + JNDI_NAME;

    /**
     * Throws CreateException if the container cannot create the bean.
     */
    public com.selmedor.xl.ejb.interfaces.tcRGP create()
            throws CreateException, RemoteException;

}
