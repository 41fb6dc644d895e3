package com.selmedor.xl.schedule.jms.messagetype;

import java.io.Serializable;

/**
 * Offline work item: set the reviewer's response on the workflow task (scheduled task instance)
 * an attestation raised, on behalf of the user who submitted it.
 */
public class AttestationWorkFlowTaskMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String userKey;
    private final String taskId;
    private final String taskResponse;

    public AttestationWorkFlowTaskMessage(String userKey, String taskId, String taskResponse) {
        this.userKey = userKey;
        this.taskId = taskId;
        this.taskResponse = taskResponse;
    }

    public String getUserKey() {
        return userKey;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskResponse() {
        return taskResponse;
    }
}
