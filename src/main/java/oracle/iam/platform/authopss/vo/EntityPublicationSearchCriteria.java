package oracle.iam.platform.authopss.vo;

import java.io.Serializable;

import oracle.iam.platform.authopss.api.PolicyConstants;

/**
 * Criteria of a search of entity publications.
 */
public class EntityPublicationSearchCriteria implements Serializable {

    private String entityId;

    private PolicyConstants.Resources entityType;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public PolicyConstants.Resources getEntityType() {
        return entityType;
    }

    public void setEntityType(PolicyConstants.Resources entityType) {
        this.entityType = entityType;
    }
}
