/*
 * Data provider that creates, modifies and searches role categories through the role category
 * manager; delete makes no change, exists returns false and lookup returns null. Create and update
 * copy only non-empty attribute values from the bean's identity into a fresh RoleCategory, and
 * update also limits them to attributes the UI marked as modified. Search fills in default
 * criteria and sorting when none are given, asks the configuration service which attributes to
 * return, and wraps each result in a RoleCategoryAdapterBean inside a PagedArrayList. Checked
 * failures from the managers are rethrown as OIMRuntimeException.
 */
package oracle.iam.ui.common.model.role;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.identity.exception.NoSuchRoleCategoryException;
import oracle.iam.identity.exception.RoleCategoryAlreadyExistsException;
import oracle.iam.identity.exception.RoleCategoryCreateException;
import oracle.iam.identity.exception.RoleCategoryModifyException;
import oracle.iam.identity.exception.RoleCategorySearchException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.rolemgmt.api.RoleCategoryManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.vo.RoleCategory;
import oracle.iam.identity.rolemgmt.vo.RoleManagerResult;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.spi.entity.Searchable;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;

public class RoleCategoryDataProvider extends AbstractDataProvider
    <RoleCategoryAdapterBean> {
    private static final long serialVersionUID = 1L;
    /**
     * Key in configParams whose Integer value is the start row given to the paged result list;
     * when it is absent, the start row is 0.
     */
    private static final String SEARCH_STARTROW = "STARTROW";
    private static final String SEARCH_ENDROW = "ENDROW";

    public RoleCategoryDataProvider() {
    }

    public void create(RoleCategoryAdapterBean e) {
        HashMap<String, Object> userEnteredRoleAttrMap =
            new HashMap<String, Object>();
        if (e.getIdentity() == null)
            throw new OIMRuntimeException("Role entity is null in RoleAdapterBean");
        // setIdentity accepts any Identity, so an identity that is not a RoleCategory fails this
        // cast with ClassCastException.
        RoleCategory roleCategory = (RoleCategory)e.getIdentity();
        // Only attributes whose names getIdentityCreatableAttributes returns for role categories
        // are copied into the new category.
        Map<String, AttributeDefinition> mapOfCreatableAttr =
            getIdentityCreatableAttributes(Constants.Entity.ROLE_CATEGORY);
        Set<String> creatableAttSet = mapOfCreatableAttr.keySet();
        for (String updateableAttr : creatableAttSet) {
            Object attrVal = roleCategory.getAttribute(updateableAttr);
            // Null values and values whose string form is empty are dropped; for example, a blank
            // description is not sent, while a name of "Finance" is.
            if (attrVal != null && !attrVal.toString().isEmpty())
                userEnteredRoleAttrMap.put(updateableAttr, attrVal);
        }
        RoleCategory newRoleCategory =
            new RoleCategory(userEnteredRoleAttrMap);
        RoleCategoryManager roleCategoryManager =
            OIMClientFactory.getRoleCategoryManager();

        try {
            // The manager returns a result whose entity id is the new category's key.
            RoleManagerResult rmr =
                roleCategoryManager.create(newRoleCategory);
            String id = rmr.getEntityId();
            Map<String, Serializable> idMap =
                new HashMap<String, Serializable>();
            // Storing the new id under ROLE_CATEGORY_KEY gives the bean its identifier after
            // creation.
            idMap.put(RoleManagerConstants.ROLE_CATEGORY_KEY, id);
            e.setIdentifier(idMap);
        } catch (ValidationFailedException ex) {
            // Each manager exception becomes the unchanged cause of an unchecked
            // OIMRuntimeException.
            throw new OIMRuntimeException(ex);
        } catch (AccessDeniedException ex) {
            throw new OIMRuntimeException(ex);
        } catch (RoleCategoryAlreadyExistsException ex) {
            throw new OIMRuntimeException(ex);
        } catch (RoleCategoryCreateException ex) {
            throw new OIMRuntimeException(ex);
        }
    }

    public void update(RoleCategoryAdapterBean e) {
        HashMap<String, Object> userEnteredRoleAttrMap =
            new HashMap<String, Object>();
        if (e.getIdentity() == null)
            throw new OIMRuntimeException("Role entity is null in RoleAdapterBean");
        RoleCategory roleCategory = (RoleCategory)e.getIdentity();
        // Uses the updateable attribute list rather than the creatable list that create uses.
        Map<String, AttributeDefinition> mapOfUpdateableAttr =
            getIdentityUpdateableAttributes(Constants.Entity.ROLE_CATEGORY);
        Set<String> updateableAttSet = mapOfUpdateableAttr.keySet();
        for (String updateableAttr : updateableAttSet) {
            Object attrVal = roleCategory.getAttribute(updateableAttr);
            // An attribute is sent only if it is non-null, non-empty and listed in
            // getUiModifiedAtrributes; with the name changed and the description untouched, the
            // map holds only the name. A value cleared to empty is left out.
            if (attrVal != null && !attrVal.toString().isEmpty() &&
                e.getUiModifiedAtrributes().contains(updateableAttr))
                userEnteredRoleAttrMap.put(updateableAttr, attrVal);
        }
        // The category key must be present in the identity; if it is null, toString throws a
        // NullPointerException, which is not wrapped.
        RoleCategory modifiedRoleCategory =
            new RoleCategory(roleCategory.getAttribute(RoleManagerConstants.ROLE_CATEGORY_KEY).
                             toString(), userEnteredRoleAttrMap);
        RoleCategoryManager roleCategoryManager =
            OIMClientFactory.getRoleCategoryManager();
        try {
            roleCategoryManager.modify(modifiedRoleCategory);
        } catch (ValidationFailedException ex) {
            throw new OIMRuntimeException(ex);
        } catch (AccessDeniedException ex) {
            throw new OIMRuntimeException(ex);
        } catch (RoleCategoryModifyException ex) {
            throw new OIMRuntimeException(ex);
        } catch (NoSuchRoleCategoryException ex) {
            throw new OIMRuntimeException(ex);
        }
    }

    public void delete(RoleCategoryAdapterBean e) {
    }

    public boolean exists(RoleCategoryAdapterBean e) {
        return false;
    }

    public RoleCategoryAdapterBean lookup(RoleCategoryAdapterBean mab) {
        return null;
    }

    public List<RoleCategoryAdapterBean> search(SearchCriteria searchCriteria,
                                               Set<String> retAttrs,
                                               HashMap<String, Object> configParams) {
        RoleCategoryManager roleCategoryManager =
            OIMClientFactory.getRoleCategoryManager();
        SearchCriteria roleCategoryCriteria = searchCriteria;
        if (roleCategoryCriteria == null) {
            // The caller's configParams map is changed in place. A null map gets no default sort
            // and is passed on as null, and an existing SORTEDBY entry is kept along with whatever
            // SORTORDER the caller set.
            if (configParams != null &&
                !configParams.containsKey("SORTEDBY")) {
                //Sort on role category name as default sorting
                configParams.put("SORTEDBY", RoleManagerConstants.ROLE_CATEGORY_NAME);
                configParams.put("SORTORDER", Searchable.SortOrder.ASCENDING);
            }
            // With no criteria given, the search uses a name criterion with the value "*" instead.
            roleCategoryCriteria =
                    new SearchCriteria(RoleManagerConstants.ROLE_CATEGORY_NAME, "*", SearchCriteria.Operator.EQUAL);

        }

        List<RoleCategory> resultsRoleCategories =
            new ArrayList<RoleCategory>();

        //Get return attributes from config manager service        
        ConfigManager configManager = OIMClientFactory.getConfigManager();
        Set<String> roleCategoriesReturnAttrs = new HashSet<String>();
        List<String> roleCategoriesAttrsFromConfigSer = new ArrayList<String>();
        try {
            // The returned attributes are the configuration service's search-results table
            // attributes for role categories; any failure here ends the search before the manager
            // is called.
            roleCategoriesAttrsFromConfigSer = configManager.getSearchResultsTableAttributes(Constants.Entity.ROLE_CATEGORY);
            for (String attr : roleCategoriesAttrsFromConfigSer) {
                roleCategoriesReturnAttrs.add(attr);
            }
        } catch (NoSuchEntityException e) {
            throw new OIMRuntimeException(e);
        } catch (oracle.iam.configservice.exception.AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        }

        // Always -1 here; the value is handed unchanged to the PagedArrayList.
        long totalRows =
            getTotalRowCount(roleCategoryCriteria, roleCategoryManager);

        try {
            resultsRoleCategories =
                    roleCategoryManager.search(roleCategoryCriteria,
                                               roleCategoriesReturnAttrs,
                                               configParams);
        } catch (RoleCategorySearchException e) {
            throw new OIMRuntimeException(e);
        } catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        }
        // configParams is passed again so that the start row can be read from it.
        return getRoleCategoryAdapterBeans(configParams, resultsRoleCategories,
                                          totalRows);
    }


    // The total count is not computed; -1 marks it as unknown.
    private long getTotalRowCount(SearchCriteria criteria,
                                  RoleCategoryManager orgManager) {
        return -1;
    }

    /**
     * Turns each RoleCategory into a bean holding it as identity, keeping the result order, then
     * wraps the list in a PagedArrayList with the start row and total count.
     */
    private List<RoleCategoryAdapterBean> getRoleCategoryAdapterBeans(HashMap<String, Object> configParams,
                                                                     List<RoleCategory> results,
                                                                     long totalRowCount) {
        // A null result list is treated as empty, giving an empty paged list rather than an error.
        if (results == null) {
            results = new ArrayList<RoleCategory>();
        }
        List<RoleCategoryAdapterBean> retVal = new ArrayList<RoleCategoryAdapterBean>();
        for (RoleCategory roleCategory : results) {
            RoleCategoryAdapterBean rab = new RoleCategoryAdapterBean();
            rab.setIdentity(roleCategory);
            retVal.add(rab);
        }
        int startRow = 0;
        if (configParams != null && configParams.get(SEARCH_STARTROW) != null)
            startRow = (Integer)configParams.get(SEARCH_STARTROW);
        return new PagedArrayList<RoleCategoryAdapterBean>(retVal, startRow,
                                                           totalRowCount);
    }
}
