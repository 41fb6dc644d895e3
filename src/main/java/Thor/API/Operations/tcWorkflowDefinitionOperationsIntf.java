/*
 * Declares the workflow definition operations that tcWorkflowDefinitionOperationsClient implements
 * by forwarding each call to a remote or local bean, on top of the general utility operations
 * contract. Code written against this type works unchanged whichever path the client takes.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.xl.vo.workflow.ProcessDefinition;
import com.selmedor.xl.vo.workflow.WorkflowDefinition;

import java.util.Vector;

/**
 * Every method declares tcAPIException. The administrator methods also declare the three not-found
 * exceptions, so their callers must catch or declare those as well.
 */
public interface tcWorkflowDefinitionOperationsIntf extends
    tcUtilityOperationsIntf
{

    public abstract String getWorkflowDefinitionXML(String processName) throws
        tcAPIException, tcAPIException;

    public abstract WorkflowDefinition getWorkflowDefinition(String processName) throws
        tcAPIException, tcAPIException;

    /**
     * The key-based overloads sit beside the name-based ones, so an implementation must provide
     * all four lookups.
     */
    public String getWorkflowDefinitionXML(long processKey) throws
        tcAPIException, tcAPIException;

    public WorkflowDefinition getWorkflowDefinition(long processKey) throws
        tcAPIException, tcAPIException;

    /**
     * The definition object passed here is a ProcessDefinition, a different type from the
     * WorkflowDefinition the lookups return.
     */
    public void createProcess(ProcessDefinition processDefinition) throws
        tcAPIException, tcAPIException;

    public tcResultSet getForms() throws tcAPIException, tcAPIException;

    public tcResultSet getChildForms(long formKey, int sign) throws tcAPIException, tcAPIException;

    public tcResultSet getAdapterMappings(String adapterName, long objectKey) throws
        tcAPIException, tcAPIException;

    public tcResultSet getAvailableEventHandlers() throws tcAPIException, tcAPIException;

    public tcResultSet getAvailableAdapters() throws tcAPIException, tcAPIException;

    public tcResultSet getAvailableTaskAssignmentAdapters() throws tcAPIException, tcAPIException;

    public tcResultSet getUserDefinedFields(String objectName) throws
        tcAPIException, tcAPIException;

    public tcResultSet getTaskAssignmentRule() throws tcAPIException, tcAPIException;

    /**
     * Takes the same WorkflowDefinition type that getWorkflowDefinition returns, unlike
     * createProcess.
     */
    public void updateWorkflow(WorkflowDefinition processDefinition) throws
        tcAPIException, tcAPIException;

    public tcResultSet getTaskStatusKeyMapping() throws tcAPIException, tcAPIException;

    public tcResultSet getObjectStatuses(long objectKey) throws tcAPIException, tcAPIException;

    public tcResultSet getAllRules() throws tcAPIException, tcAPIException;

    public tcResultSet getTaskAssignmentTypes() throws tcAPIException, tcAPIException;

    public boolean isWorkflowCreationPermitted() throws tcAPIException, tcAPIException;

    public boolean isWorkflowUpdatePermitted() throws tcAPIException, tcAPIException;

    /**
     * Each array-taking administrator method pairs with a single-entity method of the same shape.
     * The interface sets no rule on array lengths and leaves that to implementations.
     */
    public void addAdministrators(long processDefKey, long[] entityKeys,
                                  boolean[] entityStatuses,
                                  boolean[] administratorTypes) throws
        tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException,
        tcGroupNotFoundException, tcAPIException;

    public void addAdministrator(long processDefKey, long entityKey,
                                 boolean entityStatus,
                                 boolean administratorType) throws
        tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException,
        tcGroupNotFoundException, tcAPIException;

    public void removeAdministrators(long processDefKey, long[] entityKeys) throws
        tcAPIException, tcAdminNotFoundException, tcProcessNotFoundException,
        tcGroupNotFoundException, tcAPIException;

    public void removeAdministrator(long processDefKey, long entityKey) throws
        tcAPIException, tcAdminNotFoundException, tcProcessNotFoundException,
        tcGroupNotFoundException, tcAPIException;

    public void updateAdministrators(long processDefKey, long[] entityKeys,
                                     boolean[] entityStatuses,
                                     boolean[] administratorTypes) throws
        tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException,
        tcGroupNotFoundException, tcAPIException;

    public void updateAdministrator(long processDefKey, long entityKey,
                                    boolean entityStatus,
                                    boolean administratorType) throws
        tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException,
        tcGroupNotFoundException, tcAPIException;

    /**
     * Returns an untyped Vector, so the element type is fixed only by the implementation.
     */
    public Vector getUserAttributesForTrustedSourceReconMapping() throws
        tcAPIException, tcAPIException;

    public Vector getOrgAttributesForTrustedSourceReconMapping() throws
        tcAPIException, tcAPIException;

    /**
     * Column length is declared as a String, so implementations return text and callers have to
     * parse it.
     */
    public String getColumnLength(String tableName, String colName) throws
        tcAPIException, tcAPIException;
}
