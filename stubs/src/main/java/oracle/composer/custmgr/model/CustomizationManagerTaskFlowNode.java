/*
 * Stand-in for the page composer's customization manager task-flow node (Oracle-made, not served):
 * an entry of the customization manager's tree that opens a task flow.
 */
package oracle.composer.custmgr.model;

import oracle.adf.controller.TaskFlowId;

public class CustomizationManagerTaskFlowNode extends CustomizationManagerNode {
    private final TaskFlowId taskFlowId;

    public CustomizationManagerTaskFlowNode(TaskFlowId taskFlowId, String displayName) {
        super(displayName);
        this.taskFlowId = taskFlowId;
    }

    public TaskFlowId getTaskFlowId() {
        return taskFlowId;
    }
}
