/*
 * Keeps entity publications in ENTITY_PUBLICATION through DBQuery. Every read goes through
 * publications, which uses typed to build an object of the right type for each row; scope
 * questions walk the ACT parent chain with ancestors. Writes are plain SQL per publication with no
 * shared state, and addEntityPublications deletes a matching row before inserting, so a
 * publication is stored once per entity and organization.
 */
package oracle.iam.platformservice.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.authopss.vo.AppInstancePublication;
import oracle.iam.platform.authopss.vo.EntitlementPublication;
import oracle.iam.platform.authopss.vo.EntityPublication;
import oracle.iam.platform.authopss.vo.EntityPublicationSearchCriteria;
import oracle.iam.platform.utils.DBQuery;
import oracle.iam.platformservice.api.EntityPublicationService;

/**
 * The publications of entities to organizations over ENTITY_PUBLICATION (entity type, entity id,
 * organization key, whether sub-organizations are reached too).
 */
public class EntityPublicationServiceImpl implements EntityPublicationService,
        oracle.iam.platform.authopss.api.EntityPublicationService {

    /**
     * Column 5 is the organization's name from ACT, null when SCOPE_ID names no organization;
     * column 4 is the publication's own id.
     */
    private static final String SELECT = "SELECT ENTITY_TYPE, ENTITY_ID, SCOPE_ID, HIERARCHICAL, ENTITY_PUBLICATION_ID,"
        + " (SELECT ACT_NAME FROM ACT WHERE ACT_KEY = SCOPE_ID) FROM ENTITY_PUBLICATION";

    /**
     * where must start with a space or be empty; rows are ordered by type, entity and scope.
     */
    private static List<EntityPublication> publications(String where, Object... params) {
        List<EntityPublication> found = new ArrayList<EntityPublication>();
        for (String[] row : DBQuery.rows(SELECT + where + " ORDER BY ENTITY_TYPE, ENTITY_ID, SCOPE_ID", params)) {
            // ENTITY_TYPE holds the enum constant's name, so valueOf throws for any other text.
            // typed may return a subclass, and the common fields are set on it afterwards.
            EntityPublication publication = typed(row[1], PolicyConstants.Resources.valueOf(row[0]), row[5]);
            publication.setEntityId(row[1]);
            publication.setEntityType(PolicyConstants.Resources.valueOf(row[0]));
            publication.setScopeId(row[2]);
            publication.setHierarchicalScope("1".equals(row[3]));
            publication.setEntityPublicationId(row[4] == null ? null : Long.valueOf(row[4]));
            publication.setScopeName(row[5]);
            // Every publication read here is to an organization.
            publication.setScopeType("Organization");
            found.add(publication);
        }
        return found;
    }

    /** The publication of an application instance or entitlement carries the entity's names; others are plain. */
    private static EntityPublication typed(String entityId, PolicyConstants.Resources entityType, String scopeName) {
        if (entityType == PolicyConstants.Resources.APPLICATION_INSTANCE) {
            AppInstancePublication publication = new AppInstancePublication();
            // A missing application instance leaves the names unset; the organization's name also
            // becomes the root scope name.
            for (String[] app : DBQuery.rows("SELECT APP_INSTANCE_DISPLAY_NAME, APP_INSTANCE_TYPE, APP_INSTANCE_DESCRIPTION"
                    + " FROM APP_INSTANCE WHERE APP_INSTANCE_KEY = ?", Long.valueOf(entityId))) {
                publication.setAppInstanceDisplayName(app[0]);
                publication.setAppInstanceType(app[1]);
                publication.setDescription(app[2]);
            }
            publication.setRootScopeName(scopeName);
            return publication;
        }
        if (entityType == PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT) {
            EntitlementPublication publication = new EntitlementPublication();
            for (String[] ent : DBQuery.rows("SELECT ENT_DISPLAY_NAME, ENT_DESCRIPTION FROM ENT_LIST WHERE ENT_LIST_KEY = ?",
                    Long.valueOf(entityId))) {
                publication.setEntitlementDisplayName(ent[0]);
                publication.setDescription(ent[1]);
            }
            publication.setRootScopeName(scopeName);
            return publication;
        }
        // Other resource types get a plain EntityPublication with no entity names.
        return new EntityPublication();
    }

    public List<EntityPublication> addEntityPublications(List<EntityPublication> publications) {
        for (EntityPublication publication : publications) {
            // An existing publication with the same id, or of the same entity in the same
            // organization, is deleted first, so adding again replaces it and takes the new
            // hierarchical flag.
            removeEntityPublications(java.util.Collections.singletonList(publication));
            // The new row's id comes from ENTITY_PUBLICATION_SEQ inside the insert and is not put
            // back on the object; the input list is returned as given.
            DBQuery.update("INSERT INTO ENTITY_PUBLICATION (ENTITY_PUBLICATION_ID, ENTITY_TYPE, ENTITY_ID, SCOPE_ID, HIERARCHICAL)"
                + " VALUES (ENTITY_PUBLICATION_SEQ.NEXTVAL, ?, ?, ?, ?)",
                publication.getEntityTypeResource().name(), publication.getEntityId(), publication.getScopeIdAsLong(),
                publication.isHierarchicalScope() ? "1" : "0");
        }
        return publications;
    }

    public List<EntityPublication> addEntityPublications(List<EntityPublication> publications, boolean flag) {
        // The flag is not used.
        return addEntityPublications(publications);
    }

    public boolean removeEntityPublications(List<EntityPublication> publications) {
        int removed = 0;
        for (EntityPublication publication : publications) {
            // A publication with an id is deleted by that id alone; one without an id is deleted
            // by type, entity and scope.
            if (publication.getEntityPublicationId() != null) {
                removed += DBQuery.update("DELETE FROM ENTITY_PUBLICATION WHERE ENTITY_PUBLICATION_ID = ?",
                    publication.getEntityPublicationId());
                continue;
            }
            removed += DBQuery.update("DELETE FROM ENTITY_PUBLICATION WHERE ENTITY_TYPE = ? AND ENTITY_ID = ? AND SCOPE_ID = ?",
                publication.getEntityTypeResource().name(), publication.getEntityId(), publication.getScopeIdAsLong());
        }
        // True when at least one row went, counted over the whole list.
        return removed > 0;
    }

    public boolean removeEntityPublications(List<EntityPublication> publications, boolean flag) {
        return removeEntityPublications(publications);
    }

    public boolean updateEntityPublications(List<EntityPublication> publications) {
        int updated = 0;
        for (EntityPublication publication : publications) {
            // Rows are matched by type, entity and scope; only the hierarchical flag changes, and
            // the result is true if any row changed.
            updated += DBQuery.update("UPDATE ENTITY_PUBLICATION SET HIERARCHICAL = ? WHERE ENTITY_TYPE = ? AND ENTITY_ID = ?"
                + " AND SCOPE_ID = ?", publication.isHierarchicalScope() ? "1" : "0", publication.getEntityTypeResource().name(),
                publication.getEntityId(), publication.getScopeIdAsLong());
        }
        return updated > 0;
    }

    public List<EntityPublication> listEntityPublications(PolicyConstants.Resources entityType, String entityId,
                                                          Map<String, Object> configParams) {
        return publications(" WHERE ENTITY_TYPE = ? AND ENTITY_ID = ?", entityType.name(), entityId);
    }

    public List<EntityPublication> listEntityPublications(PolicyConstants.Resources entityType, String entityId, String scopeId) {
        // No scope means every publication of the entity.
        if (scopeId == null)
            return listEntityPublications(entityType, entityId, (Map<String, Object>) null);
        return publications(" WHERE ENTITY_TYPE = ? AND ENTITY_ID = ? AND SCOPE_ID = ?", entityType.name(), entityId,
            Long.valueOf(scopeId));
    }

    public List<EntityPublication> listEntityPublicationsInternal(PolicyConstants.Resources entityType, String entityId) {
        return listEntityPublications(entityType, entityId, (Map<String, Object>) null);
    }

    public List<EntityPublication> listEntityPublicationsInScope(PolicyConstants.Resources entityType, String scopeId,
                                                                 Map<String, Object> configParams) {
        // Every publication of that type made to exactly that organization; parents are not
        // consulted.
        return publications(" WHERE ENTITY_TYPE = ? AND SCOPE_ID = ?", entityType.name(), Long.valueOf(scopeId));
    }

    /**
     * The publications of the entity (and type) the criteria name; all when they name none. With a
     * scope, the publications of that type that reach the organization (those made to its parents
     * for their sub-organizations too when the criteria are hierarchical).
     */
    public List<EntityPublication> search(EntityPublicationSearchCriteria criteria, Map<String, Object> configParams) {
        // A scope with no entity reads all publications of the type, or of all types, and filters
        // them in Java. A publication matches by exact scope, or, when both the criteria and the
        // publication are hierarchical, by sitting on one of the organization's parents.
        if (criteria != null && criteria.getScopeId() != null && criteria.getEntityId() == null) {
            List<EntityPublication> found = new ArrayList<EntityPublication>();
            for (EntityPublication publication : criteria.getEntityType() == null ? publications("")
                    : publications(" WHERE ENTITY_TYPE = ?", criteria.getEntityType().name())) {
                if (publication.getScopeId().equals(criteria.getScopeId()) || (criteria.isHierarchicalScope()
                        && publication.isHierarchicalScope() && ancestors(criteria.getScopeId()).contains(publication.getScopeId()))) {
                    found.add(publication);
                }
            }
            return found;
        }
        // No criteria or no entity id returns everything, narrowed to the type when one is given.
        if (criteria == null || criteria.getEntityId() == null)
            return criteria == null || criteria.getEntityType() == null ? publications("")
                : publications(" WHERE ENTITY_TYPE = ?", criteria.getEntityType().name());
        // An entity id without a type matches that id under every type.
        if (criteria.getEntityType() == null)
            return publications(" WHERE ENTITY_ID = ?", criteria.getEntityId());
        return publications(" WHERE ENTITY_TYPE = ? AND ENTITY_ID = ?", criteria.getEntityType().name(), criteria.getEntityId());
    }

    public List<EntityPublication> listEntityPublicationInScope(PolicyConstants.Resources entityType, String entityId,
                                                                String scopeId, boolean hierarchical,
                                                                Map<String, Object> configParams) {
        List<EntityPublication> found = new ArrayList<EntityPublication>();
        // scopes holds the organization and then, when hierarchical, its parents nearest first:
        // org 5 under 3 under 1 gives [5, 3, 1], and without hierarchical just [5].
        List<String> scopes = hierarchical ? ancestors(scopeId) : new ArrayList<String>();
        scopes.add(0, scopeId);
        for (EntityPublication publication : listEntityPublications(entityType, entityId, configParams)) {
            // An exact scope matches whatever the publication's flag; a parent's publication
            // counts only if it is hierarchical. With the list above, a hierarchical publication
            // at 3 reaches 5 and a non-hierarchical one does not.
            if (publication.getScopeId().equals(scopeId) || (publication.isHierarchicalScope() && scopes.contains(publication.getScopeId()))) {
                found.add(publication);
            }
        }
        return found;
    }

    /** The parent organizations of the organization, nearest first. */
    private static List<String> ancestors(String scopeId) {
        List<String> scopes = new ArrayList<String>();
        // scopeId must be numeric. The walk stops at a null parent, a repeat, or the starting
        // organization, so a cycle in ACT ends.
        String parent = DBQuery.value("SELECT PARENT_KEY FROM ACT WHERE ACT_KEY = ?", Long.valueOf(scopeId));
        while (parent != null && !scopes.contains(parent) && !parent.equals(scopeId)) {
            scopes.add(parent);
            parent = DBQuery.value("SELECT PARENT_KEY FROM ACT WHERE ACT_KEY = ?", Long.valueOf(parent));
        }
        return scopes;
    }

    public boolean autoPublish(String entityId, List<String> scopeIds, PolicyConstants.Resources entityType) {
        List<EntityPublication> publications = new ArrayList<EntityPublication>();
        for (String scopeId : scopeIds) {
            // Each scope is published hierarchically, reaching its sub-organizations; a
            // non-numeric scope id throws before anything is written.
            publications.add(new EntityPublication(entityId, entityType, Long.valueOf(scopeId), true));
        }
        addEntityPublications(publications);
        // True whenever at least one scope was given; the rows written are not counted.
        return !publications.isEmpty();
    }
}
