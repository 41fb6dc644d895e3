/*
 * Immutable holder that AuditMessageProcessor builds after it writes an auditee's row. It keeps
 * the documents just written by reference, without copying them, for the data processors to read.
 */
package com.selmedor.xl.audit.engine;

import org.w3c.dom.Document;

/**
 * What an auditor made of one auditee's message: the auditee, its new snapshot and the change log
 * of the changes applied. The auditor's data processors read it.
 */
public class AuditData {

    private final String auditeeID;
    private final Document snapshot;
    private final Document changes;

    public AuditData(String auditeeID, Document snapshot, Document changes) {
        this.auditeeID = auditeeID;
        this.snapshot = snapshot;
        this.changes = changes;
    }

    public String getAuditeeID() {
        return auditeeID;
    }

    public Document getChanges() {
        return changes;
    }
}
