/*
 * Stand-in for the task-flow controller's TaskFlowId (Oracle-made, not served): a task flow named by its
 * document and its id, parsed from "document#id".
 */
package oracle.adf.controller;

import java.io.Serializable;

/**
 * Names a task flow by document and local id; parse splits at the first '#' and throws
 * IllegalArgumentException without one, and equality goes by "document#id".
 */
public class TaskFlowId {
    private final String documentName;
    private final String localTaskFlowId;

    public TaskFlowId(String documentName, String localTaskFlowId) {
        this.documentName = documentName;
        this.localTaskFlowId = localTaskFlowId;
    }

    public static TaskFlowId parse(String taskFlowId) {
        int hash = taskFlowId.indexOf('#');
        if (hash < 0) {
            throw new IllegalArgumentException(taskFlowId);
        }
        return new TaskFlowId(taskFlowId.substring(0, hash), taskFlowId.substring(hash + 1));
    }

    public String getDocumentName() {
        return documentName;
    }

    public String getLocalTaskFlowId() {
        return localTaskFlowId;
    }

    public String toString() {
        return documentName + "#" + localTaskFlowId;
    }

    public String getFullyQualifiedName() {
        return documentName + "#" + localTaskFlowId;
    }

    public boolean equals(Object other) {
        return other instanceof TaskFlowId && ((TaskFlowId)other).getFullyQualifiedName().equals(getFullyQualifiedName());
    }

    public int hashCode() {
        return getFullyQualifiedName().hashCode();
    }
}
