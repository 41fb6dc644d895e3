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
 * Local view with the same operations as the remote interface but no RemoteException. It can only
 * be used inside the same container.
 */
public interface tcWorkflowDefinitionOperationsLocal
    extends javax.ejb.EJBLocalObject
{
    String getWorkflowDefinitionXML(String s) throws tcAPIException;

    WorkflowDefinition getWorkflowDefinition(String s) throws tcAPIException;

    String getWorkflowDefinitionXML(long l) throws tcAPIException;

    WorkflowDefinition getWorkflowDefinition(long l) throws tcAPIException;

    void createProcess(ProcessDefinition processdefinition) throws tcAPIException;

    tcResultSet getForms() throws tcAPIException;

    tcResultSet getChildForms(long l, int i) throws tcAPIException;

    tcResultSet getAdapterMappings(String s, long l) throws tcAPIException;

    tcResultSet getAvailableEventHandlers() throws tcAPIException;

    tcResultSet getAvailableAdapters() throws tcAPIException;

    tcResultSet getAvailableTaskAssignmentAdapters() throws tcAPIException;

    tcResultSet getUserDefinedFields(String s) throws tcAPIException;

    tcResultSet getTaskAssignmentRule() throws tcAPIException;

    void updateWorkflow(WorkflowDefinition workflowdefinition) throws tcAPIException;

    tcResultSet getTaskStatusKeyMapping() throws tcAPIException;

    tcResultSet getObjectStatuses(long l) throws tcAPIException;

    tcResultSet getAllRules() throws tcAPIException;

    tcResultSet getTaskAssignmentTypes() throws tcAPIException;

    boolean isWorkflowCreationPermitted() throws tcAPIException;

    boolean isWorkflowUpdatePermitted() throws tcAPIException;

    /**
     * The arrays are parallel with al, one flag pair per id.
     */
    void addAdministrators(long l, long al[], boolean aflag[], boolean aflag1[])
        throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException;

    void addAdministrator(long l, long l1, boolean flag, boolean flag1)
        throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException;

    void removeAdministrators(long l, long al[])
        throws tcAPIException, tcAdminNotFoundException, tcProcessNotFoundException, tcGroupNotFoundException;

    void removeAdministrator(long l, long l1)
        throws tcAPIException, tcAdminNotFoundException, tcProcessNotFoundException, tcGroupNotFoundException;

    void updateAdministrators(long l, long al[], boolean aflag[], boolean aflag1[])
        throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException;

    void updateAdministrator(long l, long l1, boolean flag, boolean flag1)
        throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException;

    Vector getUserAttributesForTrustedSourceReconMapping() throws tcAPIException;

    Vector getOrgAttributesForTrustedSourceReconMapping() throws tcAPIException;

    String getColumnLength(String s, String s1) throws tcAPIException;
}
