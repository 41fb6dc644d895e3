/*
 * Remote home for the tcRRE bean, bound as "ejb/tcRRE", whose create method returns a tcRRE remote
 * reference.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcRREHome
    extends EJBHome
{

    public static final String COMP_NAME = "java:comp/env/ejb/tcRRE";
    public static final String JNDI_NAME = "ejb/tcRRE";

    public abstract tcRRE create()
        throws CreateException, RemoteException;

}
