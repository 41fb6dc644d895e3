package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**

 *  This interface defines the operations available on the Xellerate system related to
 * Scheduler tasks.
 * <br>&nbsp;
 */
public interface tcSchedulerOperationsLocalHome extends EJBLocalHome {

    /**
     * Jndi Name of the Local Home
     */
    public static final String JNDI_NAME = "ejb/tcSchedulerOperationsLocal";

    /**
     * Jndi complete name
    */
    public static final String COMP_NAME = "java:comp/env/" + JNDI_NAME;

        
    /**
    * This creates the Scheduled Tasks EJB
    *
    */
    tcSchedulerOperationsLocal create() 
		throws javax.ejb.CreateException;

}
