package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.xl.vo.workflow.ProcessDefinition;
import com.selmedor.xl.vo.workflow.WorkflowDefinition;

import java.util.Vector;

/**
 * Remote view of workflow definition operations. Each method matches one in
 * tcWorkflowDefinitionOperationsLocal, with RemoteException added.
 */
public interface tcWorkflowDefinitionOperations
    extends javax.ejb.EJBObject
{
    /**
     * Overloaded lookup: one form takes a String and the other takes a long. Both a String and a
     * long form exist for the XML text and for the object.
     */
    String getWorkflowDefinitionXML(String s) throws tcAPIException, java.rmi.RemoteException;

    WorkflowDefinition getWorkflowDefinition(String s) throws tcAPIException, java.rmi.RemoteException;

    String getWorkflowDefinitionXML(long l) throws tcAPIException, java.rmi.RemoteException;

    WorkflowDefinition getWorkflowDefinition(long l) throws tcAPIException, java.rmi.RemoteException;

    void createProcess(ProcessDefinition processdefinition) throws tcAPIException, java.rmi.RemoteException;

    tcResultSet getForms() throws tcAPIException, java.rmi.RemoteException;

    tcResultSet getChildForms(long l, int i) throws tcAPIException, java.rmi.RemoteException;

    tcResultSet getAdapterMappings(String s, long l) throws tcAPIException, java.rmi.RemoteException;

    tcResultSet getAvailableEventHandlers() throws tcAPIException, java.rmi.RemoteException;

    tcResultSet getAvailableAdapters() throws tcAPIException, java.rmi.RemoteException;

    tcResultSet getAvailableTaskAssignmentAdapters() throws tcAPIException, java.rmi.RemoteException;

    tcResultSet getUserDefinedFields(String s) throws tcAPIException, java.rmi.RemoteException;

    tcResultSet getTaskAssignmentRule() throws tcAPIException, java.rmi.RemoteException;

    void updateWorkflow(WorkflowDefinition workflowdefinition) throws tcAPIException, java.rmi.RemoteException;

    tcResultSet getTaskStatusKeyMapping() throws tcAPIException, java.rmi.RemoteException;

    tcResultSet getObjectStatuses(long l) throws tcAPIException, java.rmi.RemoteException;

    tcResultSet getAllRules() throws tcAPIException, java.rmi.RemoteException;

    tcResultSet getTaskAssignmentTypes() throws tcAPIException, java.rmi.RemoteException;

    boolean isWorkflowCreationPermitted() throws tcAPIException, java.rmi.RemoteException;

    boolean isWorkflowUpdatePermitted() throws tcAPIException, java.rmi.RemoteException;

    /**
     * The three arrays are parallel, with one entry per id in al, so their lengths are expected to
     * match.
     */
    void addAdministrators(long l, long al[], boolean aflag[], boolean aflag1[])
        throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException, java.rmi.RemoteException;

    /**
     * Single-entry form of addAdministrators, taking the same two flags.
     */
    void addAdministrator(long l, long l1, boolean flag, boolean flag1)
        throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException, java.rmi.RemoteException;

    void removeAdministrators(long l, long al[])
        throws tcAPIException, tcAdminNotFoundException, tcProcessNotFoundException, tcGroupNotFoundException, java.rmi.RemoteException;

    void removeAdministrator(long l, long l1)
        throws tcAPIException, tcAdminNotFoundException, tcProcessNotFoundException, tcGroupNotFoundException, java.rmi.RemoteException;

    void updateAdministrators(long l, long al[], boolean aflag[], boolean aflag1[])
        throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException, java.rmi.RemoteException;

    void updateAdministrator(long l, long l1, boolean flag, boolean flag1)
        throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException, java.rmi.RemoteException;

    /**
     * Returns a raw Vector with no declared element type.
     */
    Vector getUserAttributesForTrustedSourceReconMapping() throws tcAPIException, java.rmi.RemoteException;

    Vector getOrgAttributesForTrustedSourceReconMapping() throws tcAPIException, java.rmi.RemoteException;

    String getColumnLength(String s, String s1) throws tcAPIException, java.rmi.RemoteException;
}
