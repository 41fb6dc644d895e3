package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**

 * This interface defines the operations available on the Xellerate system related to
 * scheduled tasks 
 * <br>&nbsp;
 */
public interface tcScheduleTaskOperationsHome extends EJBHome {
    
    /**
     * Jndi Name of the Remote Home
     */
    public static final String JNDI_NAME = "ejb/tcScheduleTaskOperations";
    
    /**
     * Jndi complete name 
    */
    public static final String COMP_NAME = "java:comp/env/" + JNDI_NAME;
        
       
    /**
    * This creates the Scheduled Tasks EJB
    *
    */
    tcScheduleTaskOperations create() 
        throws javax.ejb.CreateException, RemoteException;

}
