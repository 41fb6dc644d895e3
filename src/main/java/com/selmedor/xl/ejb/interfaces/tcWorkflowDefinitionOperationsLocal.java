/*
 * Declares the in-container view of the workflow definition operations, one method for each in
 * tcWorkflowDefinitionOperations. As an EJBLocalObject, arguments and results pass by reference,
 * so a returned WorkflowDefinition or a passed key or flag array is shared between caller and
 * bean. tcWorkflowDefinitionOperationsUtil.getLocalHome resolves the home through the component
 * name and caches it, while getLocalHome(env) uses the global name on each call.
 */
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
    String getWorkflowDefinitionXML(String workflowName) throws tcAPIException;

    WorkflowDefinition getWorkflowDefinition(String workflowName) throws tcAPIException;

    String getWorkflowDefinitionXML(long key) throws tcAPIException;

    /**
     * Errors here surface only as tcAPIException, with no RemoteException to catch, as in every
     * method of this view.
     */
    WorkflowDefinition getWorkflowDefinition(long key) throws tcAPIException;

    void createProcess(ProcessDefinition processDefinition) throws tcAPIException;

    tcResultSet getForms() throws tcAPIException;

    tcResultSet getChildForms(long parentKey, int parentVersion) throws tcAPIException;

    tcResultSet getAdapterMappings(String usedFlag, long adapterKey) throws tcAPIException;

    tcResultSet getAvailableEventHandlers() throws tcAPIException;

    tcResultSet getAvailableAdapters() throws tcAPIException;

    tcResultSet getAvailableTaskAssignmentAdapters() throws tcAPIException;

    tcResultSet getUserDefinedFields(String formName) throws tcAPIException;

    tcResultSet getTaskAssignmentRule() throws tcAPIException;

    /**
     * Because the argument is passed by reference, the bean receives the caller's own
     * WorkflowDefinition object rather than a copy.
     */
    void updateWorkflow(WorkflowDefinition workflowDefinition) throws tcAPIException;

    tcResultSet getTaskStatusKeyMapping() throws tcAPIException;

    tcResultSet getObjectStatuses(long objectKey) throws tcAPIException;

    tcResultSet getAllRules() throws tcAPIException;

    tcResultSet getTaskAssignmentTypes() throws tcAPIException;

    /**
     * A false result and a thrown tcAPIException are distinct outcomes for callers to handle.
     */
    boolean isWorkflowCreationPermitted() throws tcAPIException;

    boolean isWorkflowUpdatePermitted() throws tcAPIException;

    /**
     * The arrays are parallel with al, one flag pair per id.
     */
    void addAdministrators(long processKey, long groupKeys[], boolean insertAllowed[], boolean deleteAllowed[])
        throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException;

    void addAdministrator(long processKey, long adminKey, boolean insertAllowed, boolean deleteAllowed)
        throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException;

    /**
     * Unlike the add and update forms, this one takes no flag arrays, only the keys to remove.
     */
    void removeAdministrators(long processKey, long groupKeys[])
        throws tcAPIException, tcAdminNotFoundException, tcProcessNotFoundException, tcGroupNotFoundException;

    void removeAdministrator(long processKey, long adminKey)
        throws tcAPIException, tcAdminNotFoundException, tcProcessNotFoundException, tcGroupNotFoundException;

    void updateAdministrators(long processKey, long groupKeys[], boolean insertAllowed[], boolean deleteAllowed[])
        throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException;

    void updateAdministrator(long processKey, long adminKey, boolean insertAllowed, boolean deleteAllowed)
        throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException;

    /**
     * The raw Vector is shared with the bean, not copied, and its elements need casting.
     */
    Vector getUserAttributesForTrustedSourceReconMapping() throws tcAPIException;

    Vector getOrgAttributesForTrustedSourceReconMapping() throws tcAPIException;

    /**
     * The length comes back as a String and needs parsing for numeric use.
     */
    String getColumnLength(String tableName, String columnName) throws tcAPIException;
}
