package oracle.iam.configservice.api;

import java.util.List;
import java.util.Map;

import oracle.iam.configservice.exception.AccessDeniedException;
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.configservice.vo.AttributeDefinition;

/**
 * The configuration service: the attribute definitions of the entities.
 */
public interface ConfigManager {

    /**
     * The attribute definitions of the entity, keyed by attribute name.
     */
    Map<String, AttributeDefinition> getAttributes(Constants.Entity entity)
            throws NoSuchEntityException, AccessDeniedException, ConfigManagerException;

    void addAttribute(Constants.Entity entity, AttributeDefinition attribute);

    void updateAttribute(Constants.Entity entity, AttributeDefinition attribute);

    /**
     * The names of the attributes shown as columns of the entity's search results.
     */
    List<String> getSearchResultsTableAttributes(Constants.Entity entity);

    void setSearchResultsTableAttributes(Constants.Entity entity, List<String> attributeNames);

    /**
     * The attribute categories of the entity (the groups its attributes are shown in), keyed by name.
     */
    Map<String, oracle.iam.configservice.vo.CategoryDefinition> getCategories(Constants.Entity entity)
            throws NoSuchEntityException, AccessDeniedException;
}
