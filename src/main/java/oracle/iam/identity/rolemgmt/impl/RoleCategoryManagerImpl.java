/*
 * Keeps role categories in the ROLE_CATEGORY table. Reads go through the EntitySearch CATEGORIES,
 * which turns SearchCriteria and attribute names into queries on the mapped columns. The attribute
 * form of getDetails is built on search, and the key form is built on the attribute form. Writes
 * are direct SQL through DBQuery: create draws its key from ROLE_CATEGORY_SEQ, and both create and
 * modify check that no other category holds the name before writing.
 */
package oracle.iam.identity.rolemgmt.impl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingException;

import oracle.iam.identity.exception.NoSuchRoleCategoryException;
import oracle.iam.identity.exception.RoleCategoryAlreadyExistsException;
import oracle.iam.identity.exception.RoleCategoryLookupException;
import oracle.iam.identity.exception.RoleCategoryModifyException;
import oracle.iam.identity.exception.RoleCategorySearchException;
import oracle.iam.identity.exception.SearchKeyNotUniqueException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.rolemgmt.api.RoleCategoryManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.vo.RoleCategory;
import oracle.iam.identity.rolemgmt.vo.RoleManagerResult;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.impl.EntitySearch;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.utils.DBQuery;

/**
 * The role categories over the ROLE_CATEGORY table: a category's id is its ROLE_CATEGORY_KEY, its
 * attributes the names of RoleManagerConstants (Role Category Key, Name, Description, Create Date,
 * Update Date). A category's name is unique.
 */
public class RoleCategoryManagerImpl implements RoleCategoryManager {

    /**
     * Maps each category attribute name to its column. Together with the table and key column,
     * this map drives every query that search builds, so a new attribute needs an entry here.
     */
    private static final EntitySearch CATEGORIES = new EntitySearch("ROLE_CATEGORY", "ROLE_CATEGORY_KEY", new String[][] {
        {RoleManagerConstants.ROLE_CATEGORY_KEY, "ROLE_CATEGORY_KEY"},
        {RoleManagerConstants.ROLE_CATEGORY_NAME, "ROLE_CATEGORY_NAME"},
        {RoleManagerConstants.ROLE_CATEGORY_DESCRIPTION, "ROLE_CATEGORY_DESCRIPTION"},
        {RoleManagerConstants.ROLE_CATEGORY_CREATE_DATE, "ROLE_CATEGORY_CREATE"},
        {RoleManagerConstants.ROLE_CATEGORY_UPDATE_DATE, "ROLE_CATEGORY_UPDATE"}}, null);

    public List<RoleCategory> search(SearchCriteria criteria, Set<String> retAttrs, HashMap<String, Object> configParams)
            throws AccessDeniedException, RoleCategorySearchException {
        try {
            List<RoleCategory> categories = new ArrayList<RoleCategory>();
            for (Map<String, Object> row : CATEGORIES.search(criteria, retAttrs, configParams)) {
                // The id entry is taken out of the row so that it is not passed on as an
                // attribute, and it becomes the category's entity id.
                String key = (String) row.remove("");
                Object value = row.get(RoleManagerConstants.ROLE_CATEGORY_KEY);
                // A key read as BigDecimal is replaced by the id string, so the Role Category Key
                // attribute and getEntityId agree. Values of other types are left as read.
                if (value instanceof java.math.BigDecimal)
                    row.put(RoleManagerConstants.ROLE_CATEGORY_KEY, key); // the key goes as the category's id does
                categories.add(new RoleCategory(key, new HashMap<String, Object>(row)));
            }
            return categories;
        } catch (IllegalArgumentException e) {
            throw new RoleCategorySearchException(e.getMessage(), e);
        } catch (SQLException e) {
            throw new RoleCategorySearchException("Cannot search the role categories for " + criteria, e);
        } catch (NamingException e) {
            throw new RoleCategorySearchException("Cannot search the role categories for " + criteria, e);
        }
    }

    public RoleCategory getDetails(String attributeName, Object attributeValue, Set<String> retAttrs)
            throws AccessDeniedException, SearchKeyNotUniqueException, NoSuchRoleCategoryException, RoleCategoryLookupException {
        List<RoleCategory> found;
        try {
            // This is an equality search with null configParams. The caller's retAttrs decide
            // which attributes come back.
            found = search(new SearchCriteria(attributeName, attributeValue, SearchCriteria.Operator.EQUAL), retAttrs, null);
        } catch (RoleCategorySearchException e) {
            throw new RoleCategoryLookupException(e.getMessage(), e);
        }
        // Zero matches and several matches are told apart, so a caller looking up by name gets
        // either the one category or a distinct exception.
        if (found.isEmpty())
            throw new NoSuchRoleCategoryException("No role category has " + attributeName + " " + attributeValue);
        if (found.size() > 1)
            throw new SearchKeyNotUniqueException("Several role categories have " + attributeName + " " + attributeValue);
        return found.get(0);
    }

    public RoleCategory getDetails(String categoryKey, Set<String> retAttrs)
            throws AccessDeniedException, NoSuchRoleCategoryException, RoleCategoryLookupException {
        try {
            // The key is parsed to Long so that the equality compares numbers. For example, "007"
            // finds the category with key 7, and a non-numeric key throws NumberFormatException.
            return getDetails(RoleManagerConstants.ROLE_CATEGORY_KEY, Long.valueOf(categoryKey), retAttrs);
        } catch (SearchKeyNotUniqueException e) {
            throw new RoleCategoryLookupException(e.getMessage(), e);
        }
    }

    public RoleManagerResult create(RoleCategory category)
            throws ValidationFailedException, AccessDeniedException, RoleCategoryAlreadyExistsException {
        String name = category.getName();
        // A name made only of spaces counts as missing. The name is stored untrimmed.
        if (name == null || name.trim().length() == 0)
            throw new ValidationFailedException("A role category needs a name");
        // The exact-name check runs before the sequence is read, so a refused create draws no key.
        if (DBQuery.value("SELECT ROLE_CATEGORY_KEY FROM ROLE_CATEGORY WHERE ROLE_CATEGORY_NAME = ?", name) != null)
            throw new RoleCategoryAlreadyExistsException("A role category named " + name + " exists");
        // The next sequence value is both the new row's key and the id in the result.
        String key = DBQuery.value("SELECT ROLE_CATEGORY_SEQ.NEXTVAL FROM DUAL");
        // Both dates come from the database clock in one statement, so a new category has equal
        // create and update dates.
        DBQuery.update("INSERT INTO ROLE_CATEGORY (ROLE_CATEGORY_KEY, ROLE_CATEGORY_NAME, ROLE_CATEGORY_DESCRIPTION, "
            + "ROLE_CATEGORY_CREATE, ROLE_CATEGORY_UPDATE) VALUES (?, ?, ?, SYSDATE, SYSDATE)", Long.valueOf(key), name,
            category.getDescription());
        return new RoleManagerResult(key);
    }

    public RoleManagerResult modify(RoleCategory category)
            throws ValidationFailedException, AccessDeniedException, RoleCategoryModifyException, NoSuchRoleCategoryException {
        // The entity id must be a decimal key. Otherwise Long.valueOf throws NumberFormatException
        // before any query runs.
        Long key = Long.valueOf(category.getEntityId());
        if (DBQuery.value("SELECT ROLE_CATEGORY_KEY FROM ROLE_CATEGORY WHERE ROLE_CATEGORY_KEY = ?", key) == null)
            throw new NoSuchRoleCategoryException("No role category has the key " + key);
        String name = category.getName();
        // A null name leaves the stored name alone. A name held by this same category passes the
        // check, for example other "12" against key 12, so re-saving an unchanged name works.
        if (name != null) {
            String other = DBQuery.value("SELECT ROLE_CATEGORY_KEY FROM ROLE_CATEGORY WHERE ROLE_CATEGORY_NAME = ?", name);
            if (other != null && !other.equals(key.toString()))
                throw new ValidationFailedException("A role category named " + name + " exists");
            DBQuery.update("UPDATE ROLE_CATEGORY SET ROLE_CATEGORY_NAME = ? WHERE ROLE_CATEGORY_KEY = ?", name, key);
        }
        // The test is on the map key rather than the value. Putting the attribute with null clears
        // the description, while leaving it out keeps the stored text.
        if (category.getAttributes().containsKey(RoleManagerConstants.ROLE_CATEGORY_DESCRIPTION))
            DBQuery.update("UPDATE ROLE_CATEGORY SET ROLE_CATEGORY_DESCRIPTION = ? WHERE ROLE_CATEGORY_KEY = ?",
                category.getDescription(), key);
        // The update date moves on every modify that gets this far, even when neither name nor
        // description was given.
        DBQuery.update("UPDATE ROLE_CATEGORY SET ROLE_CATEGORY_UPDATE = SYSDATE WHERE ROLE_CATEGORY_KEY = ?", key);
        return new RoleManagerResult(key.toString());
    }

    public RoleManagerResult delete(String categoryKey) throws AccessDeniedException, NoSuchRoleCategoryException {
        Long key = Long.valueOf(categoryKey);
        // The count of deleted rows doubles as the existence check: zero rows means there is no
        // such key.
        if (DBQuery.update("DELETE FROM ROLE_CATEGORY WHERE ROLE_CATEGORY_KEY = ?", key) == 0)
            throw new NoSuchRoleCategoryException("No role category has the key " + key);
        return new RoleManagerResult(key.toString());
    }
}
