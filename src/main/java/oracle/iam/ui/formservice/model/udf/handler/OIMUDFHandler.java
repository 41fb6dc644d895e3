package oracle.iam.ui.formservice.model.udf.handler;

import java.util.Map;

import oracle.iam.ui.formservice.model.EntityType;

/**
 * The Interface OIMUDFHandler.
 */
public interface OIMUDFHandler {

    /**
     * Gets the entity type.
     *
     * @return the entity type. For e.g. this could be ROLE, USER, ORGANIZATION,
     *         RESOURCE, etc
     */
    public EntityType getEntityType();

    /**
     * Gets the entity subtype.
     *
     * @return imp only in case of Resources. In case of Resources, the entity
     *         subtype is the name of the Application Instance. The subtype is
     *         not applicable to other entities.
     */
    public String getEntitySubtype();

    /**
     * Creates the user defined field.
     *
     * @param formName
     *            the form name. This is applicable only in case of Resources.
     *            For other entity types, this is ignorable.
     * @param params
     *            the map containing the various field properties.
     */
    public void createUDF(String formName, Map params);
}
