/*
 * Remote home for the tcTSA bean: create returns a tcTSA. The constants hold its
 * component-environment and global JNDI names.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcTSAHome extends EJBHome {

	public static final String COMP_NAME="java:comp/env/ejb/tcTSA";
	public static final String JNDI_NAME="ejb/tcTSA";

	public tcTSA create()
        throws CreateException, RemoteException;
}
