/*
 * An immutable summary of one request's status and its submitted and last-modified timestamps, all
 * set once in the constructor.
 */
package oracle.iam.request.vo;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * The status of a request with the dates it was submitted and last changed.
 */
public class RequestStatusSummary implements Serializable {

    private final String requestId;

    private final String status;

    private final Timestamp submittedOn;

    private final Timestamp modifiedOn;

    /**
     * Timestamps are stored as passed, so a caller that later changes one also changes this
     * summary.
     */
    public RequestStatusSummary(String requestId, String status, Timestamp submittedOn, Timestamp modifiedOn) {
        this.requestId = requestId;
        this.status = status;
        this.submittedOn = submittedOn;
        this.modifiedOn = modifiedOn;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getStatus() {
        return status;
    }

    public Timestamp getSubmittedOn() {
        return submittedOn;
    }

    public Timestamp getModifiedOn() {
        return modifiedOn;
    }

    /** The stage the request is in: the status names it. */
    public String getStage() {
        // Returns the same string as getStatus; there is no separate stage field.
        return status;
    }
}
