/*
 * Stand-in for the workflow (BPEL) client's ITaskQueryService (Oracle-made, not served): the members this
 * project calls to get workflow contexts.
 */
package oracle.bpel.services.workflow.query;

import oracle.bpel.services.workflow.verification.IWorkflowContext;

public interface ITaskQueryService {
    IWorkflowContext authenticate(String user, char[] password, String realm) throws Exception;

    IWorkflowContext authenticateOnBehalfOf(IWorkflowContext adminContext, String user) throws Exception;

    IWorkflowContext getWorkflowContextForAuthenticatedUser() throws Exception;

    void destroyWorkflowContext(IWorkflowContext context) throws Exception;
}
