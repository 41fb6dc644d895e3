/*
 * Remote EJB home whose create() yields a TaskDefinitionOperations; TaskDefinitionOperationsUtil
 * looks this home up by JNDI_NAME, and COMP_NAME is the component-environment form of that name.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface TaskDefinitionOperationsHome extends EJBHome {

	static final String COMP_NAME 	= "java:comp/env/ejb/TaskDefinitionOperations";
	static final String JNDI_NAME 	= "ejb/TaskDefinitionOperations";

	public TaskDefinitionOperations create() throws CreateException, RemoteException;

}
