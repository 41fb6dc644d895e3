/*
 * Holds the user, the task id and the response as strings, readable through getters; execute hands
 * the id and the response, with the XLDatabase instance, to
 * AttestationEngine.setResponseOnWorkflowTask.
 */
package com.selmedor.xl.schedule.jms.messagetype;

import com.selmedor.xl.attestation.AttestationEngine;
import com.selmedor.xl.dataobj.util.XLDatabase;

import oracle.iam.platform.async.AsyncTask;

/**
 * Offline work item: set the reviewer's response on the workflow task (scheduled task instance)
 * an attestation raised, on behalf of the user who submitted it. Run, it does what the online path
 * does: the attestation engine sets the response on the task. It runs as the server, as
 * AsyncService runs it.
 */
public class AttestationWorkFlowTaskMessage implements AsyncTask {

    private static final long serialVersionUID = 1L;

    private final String userKey;
    /**
     * Passed on as text; unlike the other attestation messages, nothing here parses it to a
     * number.
     */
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

    public void execute() throws Exception {
        // A false result becomes an Exception naming the response, the user and the task, so the
        // runner sees the failure.
        if (!AttestationEngine.getInstance().setResponseOnWorkflowTask(taskId, taskResponse, XLDatabase.getInstance()))
            throw new Exception("Response " + taskResponse + " of user " + userKey + " could not be set on task " + taskId + ".");
    }
}
