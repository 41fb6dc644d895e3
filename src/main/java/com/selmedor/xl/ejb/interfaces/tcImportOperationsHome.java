/*
 * Remote home for the import operations bean, whose create() returns a tcImportOperations
 * reference; JNDI_NAME is the exact name tcImportOperationsUtil looks up for this home.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ddm.exception.DDMException;

import java.rmi.RemoteException;
import java.sql.SQLException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.naming.NamingException;

public interface tcImportOperationsHome extends EJBHome
{

    public static final String COMP_NAME = "java:comp/env/ejb/tcImportOperations";
    public static final String JNDI_NAME = "tcImportOperationsHomeRemote";

    public abstract tcImportOperations create() throws DDMException, CreateException, SQLException, NamingException, 
    	RemoteException;
}
