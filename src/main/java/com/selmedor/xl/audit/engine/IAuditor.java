/*
 * An auditor's life cycle: initialize once with its XML; for each transaction, newChangeRecorder
 * for the data objects that interestedDataObjects lists; for each stored message,
 * processAuditMessage or updateAuditProfile depending on isDeltaAudit. When either of those throws
 * BadAuditSnapshotException, createFreshProfile replaces the snapshot.
 */
package com.selmedor.xl.audit.engine;

import com.selmedor.xl.audit.exceptions.BadAuditSnapshotException;
import com.selmedor.xl.audit.genericauditor.DOBAuditActionRegistry;
import com.selmedor.xl.dataaccess.tcDataProvider;

import java.util.Collection;

/**
 * An auditor registered in the AUD table. The engine makes one from the row's class, initializes it
 * from the row's metadata XML, hands it the changes of the data objects it is interested in, and
 * later has it apply the stored messages to the auditee's profile.
 */
public interface IAuditor {

    public void initialize(tcDataProvider database, String xml) throws Exception;

    public String getAuditorName();

    /**
     * Class names of the data objects whose changes this auditor records.
     */
    public Collection interestedDataObjects();

    /**
     * The engine keeps a transaction's recorders by auditor name in ChangeLogThreadLocal.
     */
    public IAuditChangeRecorder newChangeRecorder();

    /**
     * What the auditor does with the changes of the named data object, or null.
     */
    public DOBAuditActionRegistry getRegistry(String dobName);

    /**
     * Applies a delta message to the auditee's profile.
     */
    public boolean processAuditMessage(AuditMessage message, tcDataProvider database) throws BadAuditSnapshotException;

    /**
     * Rebuilds the auditee's profile for a message that is not a delta audit.
     */
    public boolean updateAuditProfile(AuditMessage message, tcDataProvider database) throws BadAuditSnapshotException;

    /**
     * Makes a new snapshot of the auditee's profile, replacing one that can no longer be updated.
     */
    public boolean createFreshProfile(String auditee, tcDataProvider database);
}
