/*
 * Holds the user and the record keys; execute passes the keys as they are, with the XLDatabase
 * instance, to AttestationEngine.attestSpecificTasks.
 */
package com.selmedor.xl.schedule.jms.messagetype;

import com.selmedor.xl.attestation.AttestationEngine;
import com.selmedor.xl.dataobj.util.XLDatabase;

import java.util.Arrays;

import oracle.iam.platform.async.AsyncTask;

/**
 * Offline work item: some records of an attestation task, whose reviewer submitted the responses
 * given to them. Run, it does what the online path does: the attestation engine applies those
 * responses. It runs as the server, as AsyncService runs it.
 */
public class AttestationTaskDetailMessage implements AsyncTask {

    private static final long serialVersionUID = 1L;

    private final String userKey;
    /**
     * The array given to the constructor is kept as it is, not copied.
     */
    private final String[] recordKeys;

    public AttestationTaskDetailMessage(String userKey, String[] recordKeys) {
        this.userKey = userKey;
        this.recordKeys = recordKeys;
    }

    public void execute() throws Exception {
        // A false result becomes an Exception; Arrays.asList makes the message list the keys,
        // which the array's own toString would not do.
        if (!AttestationEngine.getInstance().attestSpecificTasks(recordKeys, XLDatabase.getInstance()))
            throw new Exception("Attestation records " + Arrays.asList(recordKeys) + " submitted by user " + userKey
                    + " could not be attested.");
    }
}
