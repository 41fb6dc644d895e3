package oracle.iam.platform.authopss.vo;

import java.io.Serializable;

import oracle.iam.platform.authopss.api.PolicyConstants;

/**
 * The publication of an entity to an organization scope: the entity, the organization key it is
 * published to and whether it reaches the organization's sub-organizations too.
 */
public class EntityPublication implements Serializable {

    private String entityId;

    private Long scopeId;

    private boolean hierarchicalScope;

    private PolicyConstants.Resources entityType;

    public EntityPublication(String entityId, Long scopeId, boolean hierarchicalScope) {
        this.entityId = entityId;
        this.scopeId = scopeId;
        this.hierarchicalScope = hierarchicalScope;
    }

    public EntityPublication(String entityId, PolicyConstants.Resources entityType, String scopeId, boolean hierarchicalScope) {
        this(entityId, entityType, scopeId == null ? null : Long.valueOf(scopeId), hierarchicalScope);
    }

    public EntityPublication(String entityId, PolicyConstants.Resources entityType, Long scopeId, boolean hierarchicalScope) {
        this(entityId, scopeId, hierarchicalScope);
        this.entityType = entityType;
    }

    public PolicyConstants.Resources getEntityType() {
        return entityType;
    }

    public void setEntityType(PolicyConstants.Resources entityType) {
        this.entityType = entityType;
    }

    public String getEntityId() {
        return entityId;
    }

    /**
     * The organization key as a decimal string.
     */
    public String getScopeId() {
        return scopeId != null ? scopeId.toString() : null;
    }

    public Long getScopeIdAsLong() {
        return scopeId;
    }

    public boolean isHierarchicalScope() {
        return hierarchicalScope;
    }
}
