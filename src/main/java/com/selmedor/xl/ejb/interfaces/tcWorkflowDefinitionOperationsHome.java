/*
 * Remote home for the tcWorkflowDefinitionOperations bean; create() returns the remote interface,
 * and the Util class looks it up under JNDI_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

public interface tcWorkflowDefinitionOperationsHome
    extends javax.ejb.EJBHome
{
	public static final String COMP_NAME = "java:comp/env/ejb/tcWorkflowDefinitionOperations";
	public static final String JNDI_NAME = "ejb/tcWorkflowDefinitionOperations";
	public tcWorkflowDefinitionOperations create()
        throws java.rmi.RemoteException, javax.ejb.CreateException;
}
