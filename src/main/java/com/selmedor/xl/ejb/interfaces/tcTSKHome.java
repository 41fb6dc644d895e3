/*
 * Remote home for the tcTSK bean: create returns a tcTSK. The constants give its
 * component-environment and global JNDI names.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcTSKHome extends EJBHome {

	public static final String COMP_NAME="java:comp/env/ejb/tcTSK";
	public static final String JNDI_NAME="ejb/tcTSK";

	public tcTSK create()
        throws CreateException, RemoteException;
}
