/*
 * Stand-in for the task-flow controller's TaskFlowId (ADF) (Oracle-made, not served): a task flow
 * named by its document and its id in the document, written "<document>#<id>".
 */
package oracle.adf.controller;

import java.io.Serializable;

public class TaskFlowId implements Serializable {
    private final String documentName;
    private final String localTaskFlowId;

    public TaskFlowId(String documentName, String localTaskFlowId) {
        this.documentName = documentName;
        this.localTaskFlowId = localTaskFlowId;
    }

    /** "<document>#<id>"; a text without '#' or with an empty part is refused. */
    public static TaskFlowId parse(String fullyQualifiedName) {
        int hash = fullyQualifiedName == null ? -1 : fullyQualifiedName.indexOf('#');
        if (hash <= 0 || hash == fullyQualifiedName.length() - 1) {
            throw new IllegalArgumentException("Not a task flow id: " + fullyQualifiedName);
        }
        return new TaskFlowId(fullyQualifiedName.substring(0, hash), fullyQualifiedName.substring(hash + 1));
    }

    public String getDocumentName() {
        return documentName;
    }

    public String getLocalTaskFlowId() {
        return localTaskFlowId;
    }

    public String getFullyQualifiedName() {
        return documentName + "#" + localTaskFlowId;
    }

    public String toString() {
        return getFullyQualifiedName();
    }
}
