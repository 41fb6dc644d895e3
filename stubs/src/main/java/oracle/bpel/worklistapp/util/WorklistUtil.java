/*
 * Stand-in for the worklist application's WorklistUtil (Oracle-made, not served): the workflow client the
 * task pages use, the one of the workflow server in this JVM.
 */
package oracle.bpel.worklistapp.util;

import oracle.bpel.services.workflow.client.IWorkflowServiceClient;
import oracle.bpel.services.workflow.client.WorkflowServiceClientFactory;

public class WorklistUtil {
    private WorklistUtil() {
    }

    public static IWorkflowServiceClient getWorkflowServiceClientForASelectedTask() {
        return WorkflowServiceClientFactory.getWorkflowServiceClient("REMOTE");
    }
}
