/*
 * Asks the shared snapshot request to rebuild one user's profile audit snapshot, either at once or
 * through the queue.
 */
package com.selmedor.xl.audit.userprofileaudit.upgrade;

import com.selmedor.xl.audit.engine.AuditSnapshotRequest;
import com.selmedor.xl.dataaccess.tcDataProvider;

/**
 * Makes a new user profile audit snapshot (UPA) of one user.
 */
public class USRTable {

    /**
     * @param online true to build the snapshot now, false to queue the request in AUD_JMS
     * @return whether the snapshot was built (online) or queued
     */
    public boolean createSnapShot(long usrKey, tcDataProvider database, boolean online) {
        // The auditor is named by its class name as text, and this class's own name is passed
        // alongside the user key.
        return AuditSnapshotRequest.createSnapShot("com.selmedor.xl.audit.userprofileaudit.UserProfileAuditor", USRTable.class.getName(), usrKey, database, online);
    }
}
