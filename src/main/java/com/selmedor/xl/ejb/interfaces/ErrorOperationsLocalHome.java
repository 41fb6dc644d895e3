/*
 * Local home whose create() yields ErrorOperationsLocal; ErrorOperationsUtil.getLocalHome() looks
 * up the COMP_NAME text and caches the result.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;

public interface ErrorOperationsLocalHome extends javax.ejb.EJBLocalHome {
    public static final String COMP_NAME = "java:comp/env/ejb/ErrorOperationsLocal";
    public static final String JNDI_NAME = "ejb/ErrorOperationsLocal";

    public ErrorOperationsLocal create() throws
            CreateException;
}
