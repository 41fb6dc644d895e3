/*
 * Home interface that creates tcObject beans. Clients find it under JNDI_NAME, or through
 * COMP_NAME in a component's environment.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/*
    Home interface for the tcObject data bean.
*/

public interface tcObjectHome extends EJBHome
{
	public static final String COMP_NAME="java:comp/env/ejb/tcObject";
	public static final String JNDI_NAME="ejb/tcObject";

	public tcObject create()
		throws CreateException, RemoteException;
}
