/*
 * Declares the handling of entity publications, which tie an entity of a PolicyConstants.Resources
 * type to scopes. It offers batch add, remove and update over lists, and lookups by entity, by
 * scope, by both or by search criteria. autoPublish places one entity in several scopes. Add and
 * remove each also have an overload that takes an extra boolean flag.
 */
package oracle.iam.platformservice.api;

import java.util.List;
import java.util.Map;

import oracle.iam.platform.annotations.Service;
import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.authopss.vo.EntityPublication;
import oracle.iam.platform.authopss.vo.EntityPublicationSearchCriteria;

@Service
public interface EntityPublicationService {

    List<EntityPublication> addEntityPublications(List<EntityPublication> publications);

    boolean removeEntityPublications(List<EntityPublication> publications);

    boolean updateEntityPublications(List<EntityPublication> publications);

    List<EntityPublication> listEntityPublications(PolicyConstants.Resources entityType, String entityId, Map<String, Object> configParams);

    List<EntityPublication> listEntityPublicationsInScope(PolicyConstants.Resources entityType, String scopeId, Map<String, Object> configParams);

    List<EntityPublication> search(EntityPublicationSearchCriteria criteria, Map<String, Object> configParams);

    /**
     * Unlike the two lookups above, this one narrows by both entity and scope, and it also takes a
     * hierarchical flag.
     */
    List<EntityPublication> listEntityPublicationInScope(PolicyConstants.Resources entityType, String entityId, String scopeId, boolean hierarchical, Map<String, Object> configParams);

    boolean autoPublish(String entityId, List<String> scopeIds, PolicyConstants.Resources entityType);

    List<EntityPublication> addEntityPublications(List<EntityPublication> publications, boolean flag);

    boolean removeEntityPublications(List<EntityPublication> publications, boolean flag);

    /**
     * The publications of the entity, for the server's own checks.
     */
    List<EntityPublication> listEntityPublicationsInternal(PolicyConstants.Resources entityType, String entityId);
}
