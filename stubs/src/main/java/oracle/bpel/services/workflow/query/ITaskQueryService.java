/*
 * Stand-in for the workflow (BPEL) client's ITaskQueryService (Oracle-made, not served): the members this
 * project calls to get workflow contexts and query tasks.
 */
package oracle.bpel.services.workflow.query;

import oracle.bpel.services.workflow.verification.IWorkflowContext;

public interface ITaskQueryService {
    IWorkflowContext authenticate(String user, char[] password, String realm) throws Exception;

    IWorkflowContext authenticateOnBehalfOf(IWorkflowContext adminContext, String user) throws Exception;

    IWorkflowContext getWorkflowContextForAuthenticatedUser() throws Exception;

    void destroyWorkflowContext(IWorkflowContext context) throws Exception;

    /** The tasks the predicate selects (the assignment filter ALL: whoever they are assigned to). */
    java.util.List<oracle.bpel.services.workflow.task.model.Task> queryTasks(IWorkflowContext context,
        java.util.List displayColumns, java.util.List optionalInfo, AssignmentFilter assignmentFilter, String keywords,
        oracle.bpel.services.workflow.repos.Predicate predicate, Object ordering, int startRow, int endRow)
        throws oracle.bpel.services.workflow.WorkflowException;

    enum AssignmentFilter {
        MY, GROUP, MY_AND_GROUP, ALL
    }

    /** The task of the id, for an authenticated context. */
    oracle.bpel.services.workflow.task.model.Task getTaskDetailsById(IWorkflowContext context, String taskId)
        throws oracle.bpel.services.workflow.WorkflowException;
}
