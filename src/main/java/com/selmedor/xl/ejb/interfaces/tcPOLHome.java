package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcPOLHome extends EJBHome {

	/**
	 * COMP_NAME is the component-local reference; JNDI_NAME is the global name that tcPOLUtil
	 * looks up.
	 */
	public static final String COMP_NAME="java:comp/env/ejb/tcPOL";
	public static final String JNDI_NAME="ejb/tcPOL";

  //This is the default create method for the POL entity bean.
  //@return a new instance of a POL
  
  tcPOL create() throws CreateException, RemoteException;

}
