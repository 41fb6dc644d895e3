/*
 * Local EJB home that creates the local email operations interface and names where it is bound, in
 * the component environment and globally.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface tcEmailOperationsLocalHome extends EJBLocalHome {
    public static final String COMP_NAME="java:comp/env/ejb/tcEmailOperationsLocal";
    public static final String JNDI_NAME="ejb/tcEmailOperationsLocal";

    public tcEmailOperationsLocal create()
            throws CreateException;

}
