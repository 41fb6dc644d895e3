/*
 * Stand-in for the worklist's InvokeActionBean (Oracle-made, not served): the task action of a task details
 * page. The action component's "operation" attribute (else its id) names the outcome, APPROVE or REJECT; the
 * task is the page's, named by the "taskId" page-flow parameter or request parameter. The task of the
 * workflow server in this JVM is completed with that outcome by the signed-in user, who must be one of its
 * assignees, while it is assigned.
 */
package oracle.bpel.services.workflow.worklist.adf;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

import oracle.adf.share.ADFContext;
import oracle.bpel.services.workflow.WorkflowException;
import oracle.bpel.services.workflow.client.WorkflowServiceClientFactory;
import oracle.bpel.services.workflow.task.model.IdentityType;
import oracle.bpel.services.workflow.task.model.Task;

public class InvokeActionBean {
    public static final String DONE = "done";

    public String setOperation(ActionEvent actionEvent) {
        UIComponent action = actionEvent.getComponent();
        Object operation = action.getAttributes().get("operation");
        String outcome = String.valueOf(operation != null ? operation : action.getId()).toUpperCase();
        Object taskId = ADFContext.getCurrent().getPageFlowScope().get("taskId");
        if (taskId == null) {
            taskId = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("taskId");
        }
        Task task = WorkflowServiceClientFactory.getTask((String)taskId);
        if (task == null) {
            throw new IllegalStateException("No task " + taskId);
        }
        String user = ADFContext.getCurrent().getSecurityContext().getUserName();
        boolean assignee = false;
        for (IdentityType identity : task.getSystemAttributes().getAssignees()) {
            assignee |= identity.getId().equalsIgnoreCase(user);
        }
        if (!assignee || !"ASSIGNED".equals(task.getSystemAttributes().getState())) {
            throw new IllegalStateException(new WorkflowException("Task " + taskId + " cannot be acted on by " + user));
        }
        if (!"APPROVE".equals(outcome) && !"REJECT".equals(outcome)) {
            throw new IllegalArgumentException("Not a task outcome: " + outcome);
        }
        WorkflowServiceClientFactory.complete(task, outcome, user);
        return DONE;
    }
}
