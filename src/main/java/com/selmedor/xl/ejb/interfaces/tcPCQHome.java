/*
 * Remote home for tcPCQ: create() returns a new reference, and the two constants give its
 * component and global JNDI names.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcPCQHome
    extends EJBHome
{

    public static final String COMP_NAME = "java:comp/env/ejb/tcPCQ";
    public static final String JNDI_NAME = "ejb/tcPCQ";

    public abstract tcPCQ create()
        throws CreateException, RemoteException;
}
