/*
 * Contract between the engine and an auditor's recorder: processChange runs for each data object
 * change with the current reason stack, and finishAuditDataCollection runs once at the end with
 * whether the transaction succeeded.
 */
package com.selmedor.xl.audit.engine;

import com.selmedor.xl.dataaccess.tcDataProvider;

import java.util.List;
import java.util.Stack;

/**
 * Collects, for one auditor and one transaction, the audit deltas the data object changes give.
 * Both methods return the deltas (AuditDelta) to add to the transaction's messages, or null.
 */
public interface IAuditChangeRecorder {

    public List processChange(ChangeInformation change, Stack changeReasonStack);

    public List finishAuditDataCollection(boolean success, tcDataProvider database);
}
