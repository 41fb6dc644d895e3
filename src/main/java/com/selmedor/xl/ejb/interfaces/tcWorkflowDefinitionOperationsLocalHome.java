/*
 * Local home for the same bean: create() throws no RemoteException, and getLocalHome() looks it up
 * under COMP_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

public interface tcWorkflowDefinitionOperationsLocalHome
    extends javax.ejb.EJBLocalHome
{
	public static final String COMP_NAME = "java:comp/env/ejb/tcWorkflowDefinitionOperationsLocal";
	public static final String JNDI_NAME = "ejb/tcWorkflowDefinitionOperationsLocal";
	public tcWorkflowDefinitionOperationsLocal create()
        throws javax.ejb.CreateException;
}
