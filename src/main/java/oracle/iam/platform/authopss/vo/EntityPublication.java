/*
 * Holds one entity publication as a mutable bean: the entity's id and type, the organization key
 * it is published to, whether it covers sub-organizations, and the publication's own id with the
 * scope's name and kind. The organization key is kept as a Long but can be set and read as a
 * decimal string. The entity type is kept as a PolicyConstants.Resources value but can be set and
 * read by its resource id. The four-argument constructors delegate to the three-argument one, so
 * every constructor sets the same three core fields the same way.
 */
package oracle.iam.platform.authopss.vo;

import java.io.Serializable;

import oracle.iam.platform.authopss.api.PolicyConstants;

/**
 * The publication of an entity to an organization scope: the entity, the organization key it is
 * published to and whether it reaches the organization's sub-organizations too.
 */
public class EntityPublication implements Serializable {

    private String entityId;

    /**
     * Kept as a Long. The String setter and constructor parse it with Long.valueOf, so null stays
     * null and a non-numeric key such as "abc" throws NumberFormatException.
     */
    private Long scopeId;

    private boolean hierarchicalScope;

    private PolicyConstants.Resources entityType;

    /**
     * Null until set, since no constructor fills it.
     */
    private Long entityPublicationId;

    private String scopeName;

    private String scopeType;

    public EntityPublication() {
    }

    public EntityPublication(String entityId, Long scopeId, boolean hierarchicalScope) {
        this.entityId = entityId;
        this.scopeId = scopeId;
        this.hierarchicalScope = hierarchicalScope;
    }

    public EntityPublication(String entityId, PolicyConstants.Resources entityType, String scopeId, boolean hierarchicalScope) {
        // Converts the key before delegating, so "42" becomes 42L and null passes through instead
        // of failing in Long.valueOf.
        this(entityId, entityType, scopeId == null ? null : Long.valueOf(scopeId), hierarchicalScope);
    }

    public EntityPublication(String entityId, PolicyConstants.Resources entityType, Long scopeId, boolean hierarchicalScope) {
        // Chains to the three-argument constructor so the core fields are set in one place.
        this(entityId, scopeId, hierarchicalScope);
        this.entityType = entityType;
    }

    /** The id of the entity type (the resource's id: Role, ApplicationInstance ...). */
    public String getEntityType() {
        // Gives null when no type is set, rather than throwing.
        return entityType == null ? null : entityType.getId();
    }

    public PolicyConstants.Resources getEntityTypeResource() {
        return entityType;
    }

    /** The entity type by its resource id; an id no resource has leaves none. */
    public void setEntityType(String entityTypeId) {
        // Cleared first so that an id no resource matches leaves no type from an earlier call.
        this.entityType = null;
        for (PolicyConstants.Resources resource : PolicyConstants.Resources.values()) {
            if (resource.getId().equals(entityTypeId)) {
                this.entityType = resource;
            }
        }
    }

    public void setEntityType(PolicyConstants.Resources entityType) {
        this.entityType = entityType;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId == null ? null : Long.valueOf(scopeId);
    }

    public void setHierarchicalScope(boolean hierarchicalScope) {
        this.hierarchicalScope = hierarchicalScope;
    }

    public Long getEntityPublicationId() {
        return entityPublicationId;
    }

    public void setEntityPublicationId(Long entityPublicationId) {
        this.entityPublicationId = entityPublicationId;
    }

    /** The name of the organization published to. */
    public String getScopeName() {
        return scopeName;
    }

    public void setScopeName(String scopeName) {
        this.scopeName = scopeName;
    }

    /** The kind of scope: Organization. */
    public String getScopeType() {
        return scopeType;
    }

    public void setScopeType(String scopeType) {
        this.scopeType = scopeType;
    }

    /**
     * The organization key as a decimal string.
     */
    public String getScopeId() {
        // Long.toString gives plain decimal (42L gives "42"), the same form setScopeId(String)
        // accepts.
        return scopeId != null ? scopeId.toString() : null;
    }

    public Long getScopeIdAsLong() {
        return scopeId;
    }

    public boolean isHierarchicalScope() {
        return hierarchicalScope;
    }
}
