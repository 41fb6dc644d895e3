package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**

 *  This interface defines the operations available on the Xellerate system related to
 * Scheduler tasks.
 * <br>&nbsp;
 */
public interface tcSchedulerOperationsHome extends EJBHome {

    /**
     * Jndi Name of the Remote Home
     */    
    public static final String JNDI_NAME = "ejb/tcSchedulerOperations";

    /**
     * Jndi complete name
    */
    public static final String COMP_NAME = "java:comp/env/" + JNDI_NAME;

        
    /**
    * This creates the Scheduled Tasks EJB
    *
    */
    tcSchedulerOperations create() 
		throws javax.ejb.CreateException, RemoteException;

}
