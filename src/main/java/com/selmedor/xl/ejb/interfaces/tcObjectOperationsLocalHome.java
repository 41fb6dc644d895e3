package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home interface for the EJB for common operations for all types
 * of objects.
 *
 *******************************************************************************/
public interface tcObjectOperationsLocalHome extends EJBLocalHome {
    /**
     * The local home has its own names, separate from the remote "ejb/tcObjectOperations".
     */
    public static final String COMP_NAME = "java:comp/env/ejb/tcObjectOperationsLocal";
    public static final String JNDI_NAME = "ejb/tcObjectOperationsLocal";

    /**
     * Unlike the remote home, create declares only CreateException because the call is local.
     */
    public tcObjectOperationsLocal create() throws CreateException;
}
