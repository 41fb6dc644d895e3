/*
 * Holds the user and the APT key as strings; execute parses the key and hands it, with the
 * XLDatabase instance, to AttestationEngine.attestTask.
 */
package com.selmedor.xl.schedule.jms.messagetype;

import com.selmedor.xl.attestation.AttestationEngine;
import com.selmedor.xl.dataobj.util.XLDatabase;

import oracle.iam.platform.async.AsyncTask;

/**
 * Offline work item: an attestation task (APT row) whose reviewer submitted the responses given to
 * all its records. Run, it does what the online path does: the attestation engine applies the
 * responses (certify, reject, decline, delegate) and completes the task. It runs as the server, as
 * AsyncService runs it.
 */
public class AttestationTaskMessage implements AsyncTask {

    private static final long serialVersionUID = 1L;

    private final String userKey;
    private final String taskKey;

    public AttestationTaskMessage(String userKey, String taskKey) {
        this.userKey = userKey;
        this.taskKey = taskKey;
    }

    public void execute() throws Exception {
        // A false result becomes an Exception naming the task and the user; a key that is not a
        // long throws NumberFormatException before the engine is called.
        if (!AttestationEngine.getInstance().attestTask(Long.parseLong(taskKey), XLDatabase.getInstance()))
            throw new Exception("Attestation task " + taskKey + " submitted by user " + userKey + " could not be attested.");
    }
}
