/*
 * Declares the local home through which callers create the local user operations bean, with the
 * bean's component-environment name and its plain JNDI name as constants.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface tcUserOperationsLocalHome extends EJBLocalHome {
    final java.lang.String COMP_NAME = "java:comp/env/ejb/tcUserOperationsLocal";

    final java.lang.String JNDI_NAME = "ejb/tcUserOperationsLocal";

    /** create()
     * @return tcUserOperationsLocal
     * @exception javax.ejb.CreateException 
     */
    tcUserOperationsLocal create() throws CreateException;
}
