/*
 * Local EJB home that creates the export operations local interface, which may fail with
 * DDMException, and names its component-environment and global bindings.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ddm.exception.DDMException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface tcExportOperationsLocalHome extends EJBLocalHome
{
    public static final String COMP_NAME="java:comp/env/ejb/tcExportOperationsLocal";
    public static final String JNDI_NAME="tcExportOperationsLocal";

    public tcExportOperationsLocal create()
            throws DDMException, CreateException;


}
