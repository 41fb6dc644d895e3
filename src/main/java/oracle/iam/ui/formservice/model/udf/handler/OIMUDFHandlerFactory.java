package oracle.iam.ui.formservice.model.udf.handler;

import oracle.iam.ui.formservice.model.EntityType;

/**
 * A factory for creating OIMUDFHandler objects.
 */
public final class OIMUDFHandlerFactory {

    /**
     * Instantiates a new oIMUDF handler factory.
     */
    private OIMUDFHandlerFactory() {
    }

    /**
     * Instantiates a new oIMUDF handler.
     *
     * @param entityType
     *            the entity type. For e.g. this could be ROLE, USER,
     *            ORGANIZATION, RESOURCE, etc.
     * @param entitySubType
     *            the entity sub type. This is applicable only in case of
     *            Resources. In case of Resources, sub type is the name of the
     *            application instance created in OIM.
     * @return the oIMUDF handler
     */
    public static OIMUDFHandler newUDFHandlerInstance(EntityType entityType, String entitySubType) {
        // Returns null for any entity type not listed here, so callers must check the result. Only
        // resource handlers use the subtype.
        if (entityType == EntityType.USER) {
            return new OIMUserUDFHandler();
        } else if (entityType == EntityType.ORGANIZATION) {
            return new OIMOrgUDFHandler();

        } else if (entityType == EntityType.ROLE) {
            return new OIMRoleUDFHandler();

        }else if (entityType == EntityType.CATALOG) {
        return new OIMCatalogUDFHandler();

        } 
        else if (entityType == EntityType.RESOURCE) {
            return new OIMResourceUDFHandler(entitySubType);

        } else {
            return null;
        }
    }

}
