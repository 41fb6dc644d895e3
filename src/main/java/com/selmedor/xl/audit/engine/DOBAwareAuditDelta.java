/*
 * Adds the data object's name to a delta. AuditMessageProcessor.regenerate makes one for each
 * result row of an insert action, naming the data object whose snapshot statement gave the source
 * row.
 */
package com.selmedor.xl.audit.engine;

/**
 * A delta that knows the data object it was made from. Regenerating a profile from the database
 * makes these, so that the snapshot leaves out the fields the data object's registry excludes.
 */
public class DOBAwareAuditDelta extends AuditDelta {

    private static final long serialVersionUID = 1L;

    private final String dobName;

    public DOBAwareAuditDelta(String dobName) {
        this.dobName = dobName;
    }

    public String getDOBName() {
        return dobName;
    }
}
