/*
 * Remote EJB home whose create() yields a tcLOC, with JNDI names ejb/tcLOC and
 * java:comp/env/ejb/tcLOC.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcLOCHome
    extends EJBHome
{

    public abstract tcLOC create()
        throws CreateException, RemoteException;

    public static final String COMP_NAME = "java:comp/env/ejb/tcLOC";
    public static final String JNDI_NAME = "ejb/tcLOC";
}
