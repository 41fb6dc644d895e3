/*
 * An immutable result whose status tells which id to read: REQUEST_SUBMITTED goes with requestID
 * and SUCCESSFUL with entityId. Nothing here checks that the matching id is set.
 */
package oracle.iam.vo;

import java.io.Serializable;

/**
 * The result of one call of the server's unified service: done at once (with the key of the entity it
 * made or changed) or submitted as a request (with the request's id).
 */
public class OperationResult implements Serializable {
    private final OperationStatus operationStatus;
    private final String requestID;
    private final String entityId;

    public OperationResult(OperationStatus operationStatus, String requestID, String entityId) {
        this.operationStatus = operationStatus;
        this.requestID = requestID;
        this.entityId = entityId;
    }

    public OperationStatus getOperationStatus() {
        return operationStatus;
    }

    public String getRequestID() {
        return requestID;
    }

    public String getEntityId() {
        return entityId;
    }

    public enum OperationStatus {
        SUCCESSFUL, REQUEST_SUBMITTED
    }
}
