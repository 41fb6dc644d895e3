/*
 * Remote home for the tcRQZ bean, bound as "ejb/tcRQZ", whose create method returns a tcRQZ remote
 * reference.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcRQZHome
    extends EJBHome
{

    public static final String COMP_NAME = "java:comp/env/ejb/tcRQZ";
    public static final String JNDI_NAME = "ejb/tcRQZ";

    public abstract tcRQZ create()
        throws CreateException, RemoteException;

}
