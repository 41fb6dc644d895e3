/*
 * Remote home for tcLocationOperations; tcLocationOperationsUtil.getHome finds it by JNDI_NAME and
 * narrows it before callers invoke create().
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Represents the tcLocationOperationsHome object.
 */
public interface tcLocationOperationsHome extends EJBHome {
	static final String COMP_NAME = "java:comp/env/ejb/tcLocationOperations";
	static final String JNDI_NAME = "ejb/tcLocationOperations";
	
	tcLocationOperations create() throws CreateException, java.rmi.RemoteException;

}
