/*
 * Remote home of the pre-population EJB; create() yields a tcPrePopulateUtility, and the constants
 * hold its java:comp/env and global JNDI names.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcPrePopulateUtilityHome extends EJBHome {

	static final String COMP_NAME="java:comp/env/ejb/tcPrePopulateUtility";
	static final String JNDI_NAME="ejb/tcPrePopulateUtility";
	
	public abstract tcPrePopulateUtility create() throws CreateException, RemoteException;
}
