/*
 * Plain value pairing a reason text with a numeric key. The no-argument constructor leaves the
 * text null and the key 0, and neither can change after construction.
 */
package com.selmedor.xl.audit.engine;

/**
 * Why the data objects of a transaction change (for example "Attestation" with the attestation
 * request key); the audit engine keeps a stack of them and each recorded delta carries the top one.
 */
public class ChangeReason {

    private String changeReason;
    private long changeReasonKey;

    public ChangeReason() {
    }

    public ChangeReason(String changeReason, long changeReasonKey) {
        this.changeReason = changeReason;
        this.changeReasonKey = changeReasonKey;
    }

    public String getChangeReason() {
        return changeReason;
    }

    public long getChangeReasonKey() {
        return changeReasonKey;
    }
}
