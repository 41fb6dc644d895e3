/*
 * Declares the remote client view of the workflow definition bean: reading definitions by name or
 * key, creating processes and updating workflows, listing lookup data as tcResultSet, checking
 * permissions and managing process administrators. Because it extends EJBObject, each argument and
 * result crosses the remote boundary by value, so a WorkflowDefinition returned here is a copy
 * held by the caller. tcWorkflowDefinitionOperationsUtil.getHome supplies the matching home type,
 * caching it after the first successful lookup.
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
    String getWorkflowDefinitionXML(String workflowName) throws tcAPIException, java.rmi.RemoteException;

    WorkflowDefinition getWorkflowDefinition(String workflowName) throws tcAPIException, java.rmi.RemoteException;

    /**
     * With an int literal argument, Java widening picks this long overload rather than the String
     * one.
     */
    String getWorkflowDefinitionXML(long key) throws tcAPIException, java.rmi.RemoteException;

    WorkflowDefinition getWorkflowDefinition(long key) throws tcAPIException, java.rmi.RemoteException;

    /**
     * Creation takes a ProcessDefinition while updateWorkflow takes a WorkflowDefinition, so the
     * two value types are not interchangeable between these calls.
     */
    void createProcess(ProcessDefinition processDefinition) throws tcAPIException, java.rmi.RemoteException;

    tcResultSet getForms() throws tcAPIException, java.rmi.RemoteException;

    tcResultSet getChildForms(long parentKey, int parentVersion) throws tcAPIException, java.rmi.RemoteException;

    /**
     * The used flag is passed as a String rather than a boolean, so the values it accepts are set
     * by the implementing bean.
     */
    tcResultSet getAdapterMappings(String usedFlag, long adapterKey) throws tcAPIException, java.rmi.RemoteException;

    tcResultSet getAvailableEventHandlers() throws tcAPIException, java.rmi.RemoteException;

    tcResultSet getAvailableAdapters() throws tcAPIException, java.rmi.RemoteException;

    tcResultSet getAvailableTaskAssignmentAdapters() throws tcAPIException, java.rmi.RemoteException;

    tcResultSet getUserDefinedFields(String formName) throws tcAPIException, java.rmi.RemoteException;

    tcResultSet getTaskAssignmentRule() throws tcAPIException, java.rmi.RemoteException;

    void updateWorkflow(WorkflowDefinition workflowDefinition) throws tcAPIException, java.rmi.RemoteException;

    tcResultSet getTaskStatusKeyMapping() throws tcAPIException, java.rmi.RemoteException;

    tcResultSet getObjectStatuses(long objectKey) throws tcAPIException, java.rmi.RemoteException;

    tcResultSet getAllRules() throws tcAPIException, java.rmi.RemoteException;

    tcResultSet getTaskAssignmentTypes() throws tcAPIException, java.rmi.RemoteException;

    /**
     * Returns a boolean but can still throw tcAPIException, so a failed check is reported apart
     * from a false answer.
     */
    boolean isWorkflowCreationPermitted() throws tcAPIException, java.rmi.RemoteException;

    boolean isWorkflowUpdatePermitted() throws tcAPIException, java.rmi.RemoteException;

    /**
     * The three arrays are parallel, with one entry per id in al, so their lengths are expected to
     * match.
     */
    void addAdministrators(long processKey, long groupKeys[], boolean insertAllowed[], boolean deleteAllowed[])
        throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException, java.rmi.RemoteException;

    /**
     * Single-entry form of addAdministrators, taking the same two flags.
     */
    void addAdministrator(long processKey, long adminKey, boolean insertAllowed, boolean deleteAllowed)
        throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException, java.rmi.RemoteException;

    /**
     * Takes only the keys, with no flag arrays, and declares the same four checked exceptions as
     * the add methods in a different order, which has no effect on callers.
     */
    void removeAdministrators(long processKey, long groupKeys[])
        throws tcAPIException, tcAdminNotFoundException, tcProcessNotFoundException, tcGroupNotFoundException, java.rmi.RemoteException;

    void removeAdministrator(long processKey, long adminKey)
        throws tcAPIException, tcAdminNotFoundException, tcProcessNotFoundException, tcGroupNotFoundException, java.rmi.RemoteException;

    /**
     * Has the same parallel-array shape as addAdministrators, with one insert and delete flag pair
     * per key.
     */
    void updateAdministrators(long processKey, long groupKeys[], boolean insertAllowed[], boolean deleteAllowed[])
        throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException, java.rmi.RemoteException;

    void updateAdministrator(long processKey, long adminKey, boolean insertAllowed, boolean deleteAllowed)
        throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException, java.rmi.RemoteException;

    /**
     * Returns a raw Vector with no declared element type.
     */
    Vector getUserAttributesForTrustedSourceReconMapping() throws tcAPIException, java.rmi.RemoteException;

    /**
     * Like the user form, returns a raw Vector, so callers cast each element.
     */
    Vector getOrgAttributesForTrustedSourceReconMapping() throws tcAPIException, java.rmi.RemoteException;

    /**
     * Returns the length as a String rather than a number, so numeric use needs parsing.
     */
    String getColumnLength(String tableName, String columnName) throws tcAPIException, java.rmi.RemoteException;
}
