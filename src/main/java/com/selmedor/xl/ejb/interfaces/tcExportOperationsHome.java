/*
 * Remote EJB home for the export operations bean with its lookup names; create may fail with a
 * DDMException as well as the usual creation and remote errors.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.ddm.exception.DDMException;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcExportOperationsHome extends EJBHome
{
    public static final String COMP_NAME="java:comp/env/ejb/tcExportOperations";
    public static final String JNDI_NAME="tcExportOperationsHomeRemote";
    public tcExportOperations create()
            throws DDMException, CreateException, RemoteException;

}
