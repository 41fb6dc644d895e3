package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
* Home interface of the tcSRE Enterprise Java Bean
*
*/

public interface tcSREHome extends EJBHome {

    /**
    * The global JNDI name of this bean.
    */
    public static final String JNDI_NAME = "ejb/tcSRE";

    /**
    * The component environment name of this bean.
    */
    public static final String COMP_NAME = "java:comp/env/ejb/tcSRE";

    /**
     * Each call returns a new remote tcSRE reference.
     */
    public tcSRE create() throws RemoteException, CreateException;
}
