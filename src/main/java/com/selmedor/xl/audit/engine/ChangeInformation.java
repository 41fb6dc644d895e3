/*
 * Immutable value that a data object's save or delete produces for the change recorders, which
 * turn it into audit deltas through IAuditChangeRecorder.processChange. The changed-field set is
 * kept as given, not copied, so later edits to that set show through here.
 */
package com.selmedor.xl.audit.engine;

import com.selmedor.xl.dataobj.tcDataObj;

import java.util.Set;

/**
 * What a data object tells the audit engine when it is saved or deleted: the data object itself,
 * the names of the columns that changed (or, for an insert or delete, the columns that hold values),
 * and the operation ("INSERT", "UPDATE" or "DELETE").
 */
public class ChangeInformation {

    private final Set changedFields;
    private final tcDataObj dataobject;
    private final String operation;

    public ChangeInformation(Set changedFields, tcDataObj dataobject, String operation) {
        this.changedFields = changedFields;
        this.dataobject = dataobject;
        this.operation = operation;
    }

    public Set getChangedFields() {
        return changedFields;
    }

    public tcDataObj getDataobject() {
        return dataobject;
    }

    public String getOperation() {
        return operation;
    }
}
