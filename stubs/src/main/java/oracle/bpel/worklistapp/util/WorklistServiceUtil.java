/*
 * Stand-in for the worklist application's WorklistServiceUtil (Oracle-made, not served): finds a task of
 * the workflow server in this JVM by its id and gives the address of its details page,
 * "<application context>/faces/adf.task-flow?adf.tfDoc=<document>&adf.tfId=<id>&taskId=<task id>",
 * from the task's application context and task definition (its details task flow, "<document>#<id>").
 */
package oracle.bpel.worklistapp.util;

import oracle.adf.controller.TaskFlowId;
import oracle.bpel.services.workflow.WorkflowException;
import oracle.bpel.services.workflow.client.IWorkflowServiceClient;
import oracle.bpel.services.workflow.client.WorkflowServiceClientFactory;
import oracle.bpel.services.workflow.task.model.Task;

public class WorklistServiceUtil {
    private static final String TASK_FLOW = "/faces/adf.task-flow?";

    private WorklistServiceUtil() {
    }

    public static Task getTaskObjectByTaskID(String taskId) throws WorkflowException {
        Task task = WorkflowServiceClientFactory.getTask(taskId);
        if (task == null) {
            throw new WorkflowException("No task " + taskId);
        }
        return task;
    }

    public static String getTaskDetailsURL(Task task, String taskVersion, IWorkflowServiceClient client,
                                           String refreshURL) throws WorkflowException {
        if (task.getTaskDefinitionId() == null) {
            throw new WorkflowException("Task " + task.getSystemAttributes().getTaskId() + " has no details page");
        }
        TaskFlowId details = TaskFlowId.parse(task.getTaskDefinitionId());
        return task.getApplicationContext() + TASK_FLOW + "adf.tfDoc=" + details.getDocumentName() + "&adf.tfId=" +
            details.getLocalTaskFlowId() + "&taskId=" + task.getSystemAttributes().getTaskId();
    }

    public static TaskFlowId getTaskDefId(String taskDetailsURL) {
        String query = taskDetailsURL.substring(taskDetailsURL.indexOf(TASK_FLOW) + TASK_FLOW.length());
        String document = null;
        String id = null;
        for (String parameter : query.split("&")) {
            if (parameter.startsWith("adf.tfDoc=")) {
                document = parameter.substring("adf.tfDoc=".length());
            } else if (parameter.startsWith("adf.tfId=")) {
                id = parameter.substring("adf.tfId=".length());
            }
        }
        return new TaskFlowId(document, id);
    }

    public static String getTaskRemoteAppURL(String taskDetailsURL) {
        return taskDetailsURL.substring(0, taskDetailsURL.indexOf(TASK_FLOW)) + "/faces/adf.task-flow";
    }
}
