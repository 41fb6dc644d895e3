/*
 * Immutable pair of an operation name and the id of its context, both fixed at construction;
 * nothing checks them for null.
 */
package oracle.iam.platform.authopss.vo;

import java.io.Serializable;

/**
 * The operation an entity is looked at in (e.g. the request the caller approves).
 */
public class OperationContext implements Serializable {

    private final String operation;

    private final String contextId;

    public OperationContext(String operation, String contextId) {
        this.operation = operation;
        this.contextId = contextId;
    }

    public String getOperation() {
        return operation;
    }

    public String getContextId() {
        return contextId;
    }
}
