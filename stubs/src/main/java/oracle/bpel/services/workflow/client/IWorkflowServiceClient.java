/*
 * Stand-in for the workflow (BPEL) client's IWorkflowServiceClient (Oracle-made, not served): the client
 * of the workflow services.
 */
package oracle.bpel.services.workflow.client;

import oracle.bpel.services.workflow.query.ITaskQueryService;

public interface IWorkflowServiceClient {
    ITaskQueryService getTaskQueryService();
}
