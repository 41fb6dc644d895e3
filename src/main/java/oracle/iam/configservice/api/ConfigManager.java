/*
 * Reads and changes, per entity, the attribute definitions, the attribute categories and the
 * ordered list of search result columns. Reads return maps keyed by attribute or category name,
 * and ConfigManagerImpl fills them in name order. addAttribute and updateAttribute take a whole
 * AttributeDefinition, so a caller usually reads one with getAttribute, changes it and writes it
 * back.
 */
package oracle.iam.configservice.api;

import java.util.List;
import java.util.Map;

import oracle.iam.configservice.exception.AccessDeniedException;
import oracle.iam.configservice.exception.AttributeAlreadyExistsException;
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.configservice.vo.CategoryDefinition;

/**
 * The configuration service: the attribute definitions of the entities.
 */
public interface ConfigManager {

    /**
     * The attribute definitions of the entity, keyed by attribute name.
     */
    Map<String, AttributeDefinition> getAttributes(Constants.Entity entity)
            throws NoSuchEntityException, AccessDeniedException, ConfigManagerException;

    /**
     * The attribute definitions of the entity that have the given property value, keyed by
     * attribute name: Properties.CATEGORY with a category name, Properties.CUSTOM with whether
     * the attribute is one the administrator added.
     */
    Map<String, AttributeDefinition> getAttributes(Constants.Entity entity, Constants.Properties property,
            Object value) throws NoSuchEntityException, AccessDeniedException, ConfigManagerException;

    /**
     * Fails when the entity already has an attribute with the definition's name; an existing
     * attribute is changed through updateAttribute instead.
     */
    void addAttribute(Constants.Entity entity, AttributeDefinition attribute) throws AttributeAlreadyExistsException;

    /** The category of the entity's attributes with that name; null when there is none. */
    CategoryDefinition getCategory(Constants.Entity entity, String categoryName);

    /**
     * ConfigManagerImpl stores only the category's name and ignores its attribute list, because
     * attributes join a category through their own category property.
     */
    void addCategory(Constants.Entity entity, CategoryDefinition category);

    /**
     * Every stored property is rewritten from the passed definition, so a caller should start from
     * a definition read with getAttribute.
     */
    void updateAttribute(Constants.Entity entity, AttributeDefinition attribute) throws ConfigManagerException;

    /**
     * The names of the attributes shown as columns of the entity's search results.
     */
    List<String> getSearchResultsTableAttributes(Constants.Entity entity) throws NoSuchEntityException, AccessDeniedException;

    /**
     * Replaces the whole previous selection: the order of the list becomes the column order, and
     * an empty list leaves no columns.
     */
    void setSearchResultsTableAttributes(Constants.Entity entity, List<String> attributeNames);

    /**
     * The attribute categories of the entity (the groups its attributes are shown in), keyed by name.
     */
    Map<String, oracle.iam.configservice.vo.CategoryDefinition> getCategories(Constants.Entity entity)
            throws NoSuchEntityException, AccessDeniedException;

    /** The names of the entity's attributes that may be searched on. */
    List<String> getSearchableAttributes(Constants.Entity entity)
            throws NoSuchEntityException, AccessDeniedException, ConfigManagerException;

    /** The definition of the entity's attribute of the name. */
    AttributeDefinition getAttribute(Constants.Entity entity, String attributeName)
            throws NoSuchEntityException, AccessDeniedException, ConfigManagerException;
}
