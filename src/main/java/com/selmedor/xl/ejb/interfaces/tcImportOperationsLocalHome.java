/*
 * Local home for the import operations bean, whose create() returns tcImportOperationsLocal
 * without RemoteException; tcImportOperationsUtil looks up COMP_NAME with the default environment
 * and JNDI_NAME when given one.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ddm.exception.DDMException;

import java.sql.SQLException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.naming.NamingException;

public interface tcImportOperationsLocalHome extends EJBLocalHome
{
    public static final String COMP_NAME = "java:comp/env/ejb/tcImportOperationsLocal";
    public static final String JNDI_NAME = "tcImportOperationsLocal";

    public abstract tcImportOperationsLocal create() throws DDMException, CreateException, SQLException, NamingException;
}
