/*
 * Holds the user and the ATR key as strings; execute parses the key to a long and passes it, with
 * the XLDatabase instance, to AttestationEngine.initiateAttestation.
 */
package com.selmedor.xl.schedule.jms.messagetype;

import com.selmedor.xl.attestation.AttestationEngine;
import com.selmedor.xl.dataobj.util.XLDatabase;

import oracle.iam.platform.async.AsyncTask;

/**
 * Offline work item: an attestation request (ATR row) that was started and left for later. Run, it
 * does what the online path does: the attestation engine works out the request's reviewers and
 * their records and raises their tasks. It runs as the server, as AsyncService runs it.
 */
public class AttestationRequestMessage implements AsyncTask {

    private static final long serialVersionUID = 1L;

    private final String userKey;
    private final String requestKey;

    public AttestationRequestMessage(String userKey, String requestKey) {
        this.userKey = userKey;
        this.requestKey = requestKey;
    }

    /**
     * A false result becomes an Exception naming the request and the user, so the runner sees the
     * failure; a key that is not a long throws NumberFormatException.
     */
    public void execute() throws Exception {
        if (!AttestationEngine.getInstance().initiateAttestation(Long.parseLong(requestKey), XLDatabase.getInstance()))
            throw new Exception("Attestation request " + requestKey + " queued by user " + userKey + " could not be started.");
    }
}
