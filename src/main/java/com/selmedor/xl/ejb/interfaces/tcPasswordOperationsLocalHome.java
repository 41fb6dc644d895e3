/*
 * Local EJB home for tcPasswordOperationsLocal. Its create() throws only CreateException, because
 * local calls declare no RemoteException; the constants give its lookup names.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface tcPasswordOperationsLocalHome
    extends EJBLocalHome
{

    public static final String JNDI_NAME = "ejb/tcPasswordOperationsLocal";
    public static final String COMP_NAME = "java:comp/env/ejb/tcPasswordOperationsLocal";

    public abstract tcPasswordOperationsLocal create()
        throws CreateException;
}
