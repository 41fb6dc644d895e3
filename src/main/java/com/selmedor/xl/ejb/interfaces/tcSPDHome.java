package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
* Home interface of the tcSPD Enterprise Java Bean
*
*/

public interface tcSPDHome extends EJBHome {

    /**
    * The global JNDI name of this bean.
    */
    public static final String JNDI_NAME = "ejb/tcSPD";

    /**
    * The component environment name of this bean.
    */
    public static final String COMP_NAME = "java:comp/env/ejb/tcSPD";

    /**
     * Each call returns a new remote tcSPD reference.
     */
    public tcSPD create() throws RemoteException, CreateException;
}
