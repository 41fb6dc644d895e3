/*
 * Remote home for tcGPG: clients look it up under ejb/tcGPG and call create to obtain a tcGPG
 * instance.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public abstract interface tcGPGHome
    extends javax.ejb.EJBHome
{
    public static final String COMP_NAME = "java:comp/env/ejb/tcGPG";
    public static final String JNDI_NAME = "ejb/tcGPG";

    public abstract tcGPG create()
        throws CreateException, RemoteException;
}
