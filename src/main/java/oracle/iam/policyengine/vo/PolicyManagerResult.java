/*
 * Carries back the key of the entity a create or modify touched; for a create it is the newly
 * drawn key.
 */
package oracle.iam.policyengine.vo;

import java.io.Serializable;

/**
 * The outcome of a change made through the policy engine: the id of the entity changed.
 */
public class PolicyManagerResult implements Serializable {

    private final String entityId;

    public PolicyManagerResult(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityId() {
        return entityId;
    }
}
