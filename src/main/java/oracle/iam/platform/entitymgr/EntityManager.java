package oracle.iam.platform.entitymgr;

import oracle.iam.platform.entitymgr.vo.EntityMetadata;

/**
 * The entity service.
 */
public interface EntityManager {

    /**
     * Drops what the service holds about the data providers of the named IT resource, so that
     * they are built again from its current settings.
     */
    void reInitializeDataProviders(String itResourceName);

    /**
     * The attribute names of the entity type and the codes of the columns that hold them.
     */
    EntityMetadata getEntityMetadata(String entityType);
}
