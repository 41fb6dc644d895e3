/*
 * Holds the filters of a search of entity publications as a mutable bean: entity id and type,
 * organization key, and whether publications reaching the scope through parent organizations
 * count. Unlike EntityPublication, it keeps the organization key as the string given, unparsed,
 * and the type only as a PolicyConstants.Resources value.
 */
package oracle.iam.platform.authopss.vo;

import java.io.Serializable;

import oracle.iam.platform.authopss.api.PolicyConstants;

/**
 * Criteria of a search of entity publications.
 */
public class EntityPublicationSearchCriteria implements Serializable {

    private String entityId;

    private PolicyConstants.Resources entityType;

    private String scopeId;

    /**
     * False unless set, as for any boolean field.
     */
    private boolean hierarchicalScope;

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

    /** The organization the publications reach. */
    public String getScopeId() {
        return scopeId;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }

    /** Whether publications made to the scope's parent organizations for their sub-organizations count too. */
    public boolean isHierarchicalScope() {
        return hierarchicalScope;
    }

    public void setHierarchicalScope(boolean hierarchicalScope) {
        this.hierarchicalScope = hierarchicalScope;
    }
}
