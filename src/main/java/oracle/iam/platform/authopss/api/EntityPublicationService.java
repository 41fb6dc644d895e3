package oracle.iam.platform.authopss.api;

import java.util.List;

import oracle.iam.platform.authopss.vo.EntityPublication;
import oracle.iam.platform.authopss.api.PolicyConstants.Resources;

/**
 * The entity publication service of the authorization layer: which organizations an entity is
 * published to.
 */
public interface EntityPublicationService {

    List<EntityPublication> addEntityPublications(List<EntityPublication> publications);

    boolean removeEntityPublications(List<EntityPublication> publications);

    /**
     * The publications of the entity of the given resource type, in the given scope, or in every
     * scope when the scope is null.
     */
    List<EntityPublication> listEntityPublications(Resources resourceType, String entityId, String scopeId);

    /** Publishes the entity to each of the scopes (hierarchically). */
    boolean autoPublish(String entityId, List<String> scopeIds, Resources entityType);
}
