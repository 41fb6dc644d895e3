package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**

 * This interface defines the operations available on the Xellerate system related to
 * scheduled tasks 
 * <br>&nbsp;
 */
public interface tcScheduleTaskOperationsLocalHome extends EJBLocalHome {
    
    /**
     * Jndi Name of the Local Home
     */
    public static final String JNDI_NAME = "ejb/tcScheduleTaskOperationsLocal";
    
    /**
     * Jndi complete name
    */
    public static final String COMP_NAME = "java:comp/env/" + JNDI_NAME; 
        
       
    /**
    * This creates the Scheduled Tasks EJB
    *
    */
    tcScheduleTaskOperationsLocal create() 
        throws javax.ejb.CreateException;

}
