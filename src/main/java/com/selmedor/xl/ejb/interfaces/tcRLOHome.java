package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home for tcRLO beans. COMP_NAME is the environment-relative form of JNDI_NAME.
 */
public interface tcRLOHome extends EJBHome
{
    /**
     * The JNDI name and JNDI lookup name (including the java:comp/env namespace)
     * of the tcRLO bean.
     */
    public static final String JNDI_NAME = "ejb/tcRLO";
    /**
     * Evaluates to "java:comp/env/ejb/tcRLO".
     */
    public static final String COMP_NAME = "java:comp/env/" + JNDI_NAME;

    
    /**
     * Creates a new tcRLO bean with no arguments.
     */
    public com.selmedor.xl.ejb.interfaces.tcRLO create() throws CreateException, RemoteException;

}
