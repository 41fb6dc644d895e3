package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcPOPHome extends EJBHome {

	/**
	 * tcPOPUtil looks up JNDI_NAME; COMP_NAME is the component-local reference.
	 */
	public static final String COMP_NAME="java:comp/env/ejb/tcPOP";
	public static final String JNDI_NAME="ejb/tcPOP";

  //This is the default create method for the POP entity bean.
  //@return a new instance of a POP
  
  tcPOP create() throws CreateException, RemoteException;

}
