/*
 * Remote home whose no-argument create() returns a tcLookupOperations object, with both a
 * java:comp/env name and a global JNDI name.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Represents the tcLookupOperationsHome object.
 */
public interface tcLookupOperationsHome extends EJBHome {
	static final String COMP_NAME = "java:comp/env/ejb/tcLookupOperations";
	static final String JNDI_NAME = "ejb/tcLookupOperations";
	
	tcLookupOperations create() throws CreateException, java.rmi.RemoteException;

}
