package oracle.iam.platform.entitymgr;

/**
 * The entity service.
 */
public interface EntityManager {

    /**
     * Drops what the service holds about the data providers of the named IT resource, so that
     * they are built again from its current settings.
     */
    void reInitializeDataProviders(String itResourceName);
}
