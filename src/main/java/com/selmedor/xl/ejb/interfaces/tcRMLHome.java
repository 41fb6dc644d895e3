package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home for tcRML beans. COMP_NAME is the environment-relative form of JNDI_NAME.
 */
public interface tcRMLHome extends EJBHome
{
    /**
     * The JNDI name and JNDI lookup name (including the java:comp/env namespace)
     * of the tcRML bean.
     */
    public static final String JNDI_NAME = "ejb/tcRML";
    /**
     * Evaluates to "java:comp/env/ejb/tcRML".
     */
    public static final String COMP_NAME = "java:comp/env/" + JNDI_NAME;

    
    /**
     * Creates a new tcRML bean with no arguments.
     */
    public com.selmedor.xl.ejb.interfaces.tcRML create() throws CreateException, RemoteException;

}
