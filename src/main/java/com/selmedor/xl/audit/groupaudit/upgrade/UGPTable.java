/*
 * Asks the shared snapshot request to rebuild one group's audit snapshot, either at once or
 * through the queue.
 */
package com.selmedor.xl.audit.groupaudit.upgrade;

import com.selmedor.xl.audit.engine.AuditSnapshotRequest;
import com.selmedor.xl.dataaccess.tcDataProvider;

/**
 * Makes a new group profile audit snapshot of one group.
 */
public class UGPTable {

    /**
     * @param online true to build the snapshot now, false to queue the request in AUD_JMS
     * @return whether the snapshot was built (online) or queued
     */
    public boolean createSnapShot(long ugpKey, tcDataProvider database, boolean online) {
        // The auditor is named by its class name as text, and this class's own name is passed
        // alongside the group key.
        return AuditSnapshotRequest.createSnapShot("com.selmedor.xl.audit.groupaudit.GroupAuditor", UGPTable.class.getName(), ugpKey, database, online);
    }
}
