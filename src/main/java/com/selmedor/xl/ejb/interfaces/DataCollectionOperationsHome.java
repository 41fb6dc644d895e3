/*
 * Remote home of the data collection bean: a client finds it under JNDI_NAME and calls create to
 * get a DataCollectionOperations reference.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface DataCollectionOperationsHome extends EJBHome
{
    public static final String COMP_NAME="java:comp/env/ejb/DataCollectionOperations";
    public static final String JNDI_NAME="ejb/DataCollectionOperations";

    public DataCollectionOperations create()
        throws CreateException, RemoteException;
}
