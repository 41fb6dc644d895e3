package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcPRFHome extends EJBHome {


	/**
	 * COMP_NAME is the component-local reference; JNDI_NAME is the global name of the bean home.
	 */
	public static final String COMP_NAME="java:comp/env/ejb/tcPRF";
	public static final String JNDI_NAME="ejb/tcPRF";

  //This is the default create method for the PRF entity bean.
  //@return a new instance of a PRF
  
  tcPRF create() throws CreateException, RemoteException;

}
