/*
 * Remote EJB home that hands out tcLocation objects through a no-argument create(); tcLocationUtil
 * looks it up under JNDI_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Represents the tcLocationHome object.
 */
public interface tcLocationHome extends EJBHome {
	static final String COMP_NAME = "java:comp/env/ejb/tcLocation";
	static final String JNDI_NAME = "ejb/tcLocation";

	tcLocation create() throws CreateException, java.rmi.RemoteException;

}
