/*
 * Serializable bean that adds an id, a stage, a status, a parent flag and the withdraw permission
 * to what RequestData holds. The nested RequestStages gives the numeric ids a stage takes.
 */
package oracle.iam.request.vo;

import java.io.Serializable;

/**
 * The summary of a request: id, stage and status, with its data (model, entities, beneficiaries).
 */
public class BasicRequest extends RequestData implements Serializable {

    /**
     * Fixed so that serialized forms stay compatible while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String requestID;
    /**
     * Holds a RequestStages id, 1 to 3, when set from one; a fresh object holds 0, which is none
     * of them.
     */
    private int requestStage;
    private String requestStatus;
    /**
     * Kept as text and returned by isParent as is, null until set.
     */
    private String parent;
    private boolean requestWithdrawAllowed;

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public int getRequestStage() {
        return requestStage;
    }

    public void setRequestStage(int requestStage) {
        this.requestStage = requestStage;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    /** "true" for a request that has child requests. */
    public String isParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public boolean isRequestWithdrawAllowed() {
        return requestWithdrawAllowed;
    }

    public void setRequestWithdrawAllowed(boolean requestWithdrawAllowed) {
        this.requestWithdrawAllowed = requestWithdrawAllowed;
    }

    /** The stages of a request's life. */
    public enum RequestStages {
        STAGE_REQUEST_CREATED(1), STAGE_OPERATION_INITIATED(2), STAGE_OPERATION_COMPLETED(3);

        private final int id;

        RequestStages(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

}
