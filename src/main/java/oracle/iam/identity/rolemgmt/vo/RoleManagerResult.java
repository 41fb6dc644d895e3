/*
 * Carries the key of the role an operation acted on, fixed at construction and read back
 * unchanged; getStatus gives the same constant for every instance.
 */
package oracle.iam.identity.rolemgmt.vo;

import java.io.Serializable;

/**
 * What a role manager operation returns: the key of the role it acted on.
 */
public class RoleManagerResult implements Serializable {

    private String entityId;

    public RoleManagerResult(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityId() {
        return entityId;
    }

    /** The operation completed: a failed one throws instead of returning a result. */
    public String getStatus() {
        return "COMPLETED";
    }
}
