/*
 * Adds nothing to the generic recorder except tying it to the group auditor, whose definition
 * drives all recording.
 */
package com.selmedor.xl.audit.groupaudit;

import com.selmedor.xl.audit.genericauditor.GenericAuditChangeRecorder;

/**
 * Records the group profile changes of a transaction (the group, its members), as the group
 * auditor's definition says.
 */
public class GroupChangeRecorder extends GenericAuditChangeRecorder {

    public GroupChangeRecorder(GroupAuditor auditor) {
        super(auditor);
    }
}
