/*
 * Declares the operations on role categories. Create and modify take a RoleCategory. Look-ups go
 * either by key or by any attribute name and value. Search takes SearchCriteria together with the
 * attributes to return, and delete takes the key. Every outcome other than a plain return is a
 * checked exception named for the operation, so a caller can tell a missing category, a duplicate
 * name, a non-unique look-up and a failed query apart.
 */
package oracle.iam.identity.rolemgmt.api;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.iam.identity.exception.NoSuchRoleCategoryException;
import oracle.iam.identity.exception.RoleCategoryAlreadyExistsException;
import oracle.iam.identity.exception.RoleCategoryCreateException;
import oracle.iam.identity.exception.RoleCategoryLookupException;
import oracle.iam.identity.exception.RoleCategoryModifyException;
import oracle.iam.identity.exception.RoleCategorySearchException;
import oracle.iam.identity.exception.SearchKeyNotUniqueException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.rolemgmt.vo.RoleCategory;
import oracle.iam.identity.rolemgmt.vo.RoleManagerResult;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

/**
 * The role category service: categories carry their attributes by the ROLE_CATEGORY_* names of
 * RoleManagerConstants.
 */
public interface RoleCategoryManager {

    /**
     * RoleCategoryManagerImpl returns the new key in the result. A blank name fails validation,
     * and a name already in use raises RoleCategoryAlreadyExistsException before any key is drawn.
     */
    RoleManagerResult create(RoleCategory category)
        throws ValidationFailedException, AccessDeniedException, RoleCategoryAlreadyExistsException, RoleCategoryCreateException;

    /**
     * The category is found by its entity id. In RoleCategoryManagerImpl a null name keeps the
     * stored name, and the description changes only when its attribute is present in the map.
     */
    RoleManagerResult modify(RoleCategory category)
        throws ValidationFailedException, AccessDeniedException, RoleCategoryModifyException, NoSuchRoleCategoryException;

    /**
     * Exactly one match is returned. No match raises NoSuchRoleCategoryException, and several
     * matches raise SearchKeyNotUniqueException, so a look-up on a shared attribute can fail even
     * when matches exist.
     */
    RoleCategory getDetails(String attributeName, Object attributeValue, Set<String> retAttrs)
        throws AccessDeniedException, SearchKeyNotUniqueException, NoSuchRoleCategoryException, RoleCategoryLookupException;

    /**
     * Returns every matching category with the attributes named in retAttrs. Failures of the
     * underlying query come out as RoleCategorySearchException.
     */
    List<RoleCategory> search(SearchCriteria criteria, Set<String> retAttrs, HashMap<String, Object> configParams)
        throws AccessDeniedException, RoleCategorySearchException;

    /** The role category of the key. */
    RoleCategory getDetails(String categoryKey, Set<String> retAttrs)
        throws AccessDeniedException, NoSuchRoleCategoryException, RoleCategoryLookupException;

    /** Deletes the role category of the key. */
    RoleManagerResult delete(String categoryKey) throws AccessDeniedException, NoSuchRoleCategoryException;
}
