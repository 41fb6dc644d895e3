/*
 * Local EJB home for the local view; TaskDefinitionOperationsUtil.getLocalHome() looks it up by
 * COMP_NAME and caches it, whereas getLocalHome(env) uses JNDI_NAME without caching.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
* TaskDefinitionOperations.
*
*/
public interface TaskDefinitionOperationsLocalHome extends EJBLocalHome {

    static final String COMP_NAME 	= "java:comp/env/ejb/TaskDefinitionOperationsLocal";
    static final String JNDI_NAME 	= "ejb/TaskDefinitionOperationsLocal";

    // Initial Methods
    public TaskDefinitionOperationsLocal create() throws CreateException;

}
