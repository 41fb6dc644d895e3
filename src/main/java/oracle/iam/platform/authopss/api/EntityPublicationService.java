package oracle.iam.platform.authopss.api;

import java.util.List;

import oracle.iam.platform.authopss.vo.EntityPublication;

/**
 * The entity publication service of the authorization layer: which organizations an entity is
 * published to.
 */
public interface EntityPublicationService {

    List<EntityPublication> addEntityPublications(List<EntityPublication> publications);

    boolean removeEntityPublications(List<EntityPublication> publications);
}
