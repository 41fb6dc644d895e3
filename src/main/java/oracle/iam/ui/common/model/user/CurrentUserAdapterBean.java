/*
 * Adapter bean for the signed-in user's profile that loads the profile on demand and filters its
 * attributes down to the names the configuration allows. getIdentity returns an identity set by
 * setIdentity or, failing that, fetches the profile once through the authenticated self-service
 * API. The allowed names are the union, over all user categories, of each category's attributes
 * that also appear in the "Modify User Profile" request dataset. The read path then drops usr_key
 * and usr_manager_key, while the modify path drops the names in attrToRemove, and both recompute
 * these names from the config and request services on every call. The bean also carries
 * organization name, account status, manager name and child beans for multi-valued and
 * multi-represented attributes.
 */
package oracle.iam.ui.common.model.user;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.AccessDeniedException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.configservice.vo.CategoryDefinition;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.identity.vo.Identity;
import oracle.iam.request.dataset.vo.AttributeReference;
import oracle.iam.request.dataset.vo.RequestDataSet;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.selfservice.exception.UserLookupException;
import oracle.iam.ui.common.model.multi.MultiRepresentedAdapterBean;
import oracle.iam.ui.common.model.multi.MultiValuedAdapterBean;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.IdentityModelAdapterBean;
import oracle.iam.ui.platform.model.common.ModelAccessorAttr;
import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.jbo.Row;

public class CurrentUserAdapterBean extends IdentityModelAdapterBean {
    private static final long serialVersionUID = 1L;
    /**
     * Profile fetched by getCurrentUser; once set, it is reused and not fetched again.
     */
    private User user;
    private String userKey;
    /**
     * Identity read by the filtering methods; it is either injected through setIdentity or filled
     * from user on first access.
     */
    private Identity identity;
    
    /**
     * Names dropped only from the modifiable set, on top of names outside the request dataset;
     * shared by all instances and filled once by the static block.
     */
    private static Set<String> attrToRemove = new HashSet<String>(); 

    static {
        attrToRemove.add("act_key");
        attrToRemove.add("Xellerate Type");
        attrToRemove.add("Common Name");
        attrToRemove.add("Common Name Generated");
        attrToRemove.add("Role");
    }
    
    @ModelAttr
    private String organizationName;
    /**
     * Child beans for attributes holding several values; the ...ForAttribute getters select those
     * belonging to one attribute.
     */
    @ModelAccessorAttr(type = MultiValuedAdapterBean.class)
    private List<MultiValuedAdapterBean> multiValuedAttributes;
    @ModelAccessorAttr(type = MultiRepresentedAdapterBean.class)
    private List<MultiRepresentedAdapterBean> multiRepresentedAttributes;

    @ModelAttr
    private String accountStatus;

    @ModelAttr
    private String userManagerName;

    public CurrentUserAdapterBean() {
        super();

    }

    public CurrentUserAdapterBean(Row row) {
        super(row);
    }

    public CurrentUserAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    /**
     * Supplying an identity here bypasses the profile fetch in getIdentity;
     * CurrentUserDataProvider.search sets the profile it has already loaded.
     */
    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    /**
     * Falls back lazily to getCurrentUser, so the first call may reach the self-service API and
     * throw OIMRuntimeException.
     */
    public Identity getIdentity() {
        if (identity == null) {
            identity = getCurrentUser();
        }
        return identity;
    }

    /**
     * Loads the current user's profile with the authorized attributes.
     * @return User
     */
    private User getCurrentUser() {
        // Loads once: a null or empty authorized set aborts with OIMRuntimeException before any
        // profile request, and a UserLookupException is rethrown wrapped the same way.
        if (user == null){
            try {
                Set<String> returnAttributes = this.getAuthorizedAttributes();

                if (returnAttributes == null || returnAttributes.size() == 0) {
                    throw new OIMRuntimeException("Unable to find any authorized return attributes");
                }

                if (getCurrentUserKey() == null) {
                    throw new OIMRuntimeException("Unable to find current user key");
                }

                // The authorized name set computed above is the attribute list sent with the
                // profile request.
                user =
                        OIMClientFactory.getAuthenticatedSelfService().getProfileDetails(returnAttributes);
            } catch (UserLookupException e) {
                throw new OIMRuntimeException(e);
            }
        }
        return user;
    }

    private String getCurrentUserKey() {
        // Returns the literal "1" while no key has been stored.
        if (userKey == null) {
            return "1";
        }
        return userKey;
    }

    /**
     * Collects, across every user category, the attributes that may be modified. Null category
     * definitions and empty results add nothing, and a name shared by several categories appears
     * once in the set. Each category's list is logged, and config-service NoSuchEntityException
     * and AccessDeniedException become OIMRuntimeException.
     */
    private Set<String> getAuthorizedModifiedAttributes() {
        // Create a set to keep all authorized attributes.
        Set<String> returnAttributes = new HashSet<String>();
        try {
            Map<String, CategoryDefinition> categories =
                OIMClientFactory.getConfigManager().getCategories(Constants.Entity.USER);

            Set<Map.Entry<String, CategoryDefinition>> categoryEntries = categories.entrySet();
            for (Map.Entry<String, CategoryDefinition> categoryEntry : categoryEntries) {
                CategoryDefinition categoryDef = categoryEntry.getValue();
                if (categoryDef != null) {
                    List<String> categoryAttributes = this.getAuthorizedCategoryModifiedAttributes(categoryDef);
                    
                    logger.info("Authorized category '" + categoryDef.getName() + "' attributes: " +
                                                                           categoryAttributes);

                    if (categoryAttributes != null && !categoryAttributes.isEmpty()) {
                        returnAttributes.addAll(categoryAttributes);
                    }
                }
            }
        } catch (NoSuchEntityException e) {
            throw new OIMRuntimeException(e);
        } catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        }
        
        
        return returnAttributes;
    }
    
    /**
     * Same union as the modifiable set, but built from getAuthorizedCategoryAttributes and without
     * logging; getCurrentUser and getFilteredAttributes both depend on it.
     */
    private Set<String> getAuthorizedAttributes() {
        // Create a set to keep all authorized attributes.
        Set<String> returnAttributes = new HashSet<String>();
        try {
            Map<String, CategoryDefinition> categories =
                OIMClientFactory.getConfigManager().getCategories(Constants.Entity.USER);

            Set<Map.Entry<String, CategoryDefinition>> categoryEntries = categories.entrySet();
            for (Map.Entry<String, CategoryDefinition> categoryEntry : categoryEntries) {
                CategoryDefinition categoryDef = categoryEntry.getValue();
                if (categoryDef != null) {
                    List<String> categoryAttributes = this.getAuthorizedCategoryAttributes(categoryDef);

                    if (categoryAttributes != null && categoryAttributes.size() > 0) {
                        returnAttributes.addAll(categoryAttributes);
                    }
                }
            }
        } catch (NoSuchEntityException e) {
            throw new OIMRuntimeException(e);
        } catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        }
        return returnAttributes;
    }

    /**
     * Filter out unauthorized attributes based on authorized categories and request dataset.
     * @param categoryDef
     * @return List of authorized attributes names
     */
    private List<String> getAuthorizedCategoryModifiedAttributes(CategoryDefinition categoryDef) {
        // A name is kept when it is in the request dataset and not in attrToRemove. Example:
        // category attributes First Name, act_key and Email with dataset references First Name and
        // act_key yield only First Name, because Email is absent from the dataset and act_key is
        // excluded. If the dataset has no attribute references, every name is removed and the
        // result is empty.
        Set<String> attrs = new HashSet<String>();
        attrs.addAll(categoryDef.getAttributes());
        List<String> authorizedAttributes = new ArrayList<String>();
        
        try {
            Set<String> requestDataSetAttributeNames = new HashSet<String>();
            
            // The dataset is fetched on each call, so a profile with N categories issues N dataset
            // requests.
            RequestDataSet requestDataset =
                       OIMClientFactory.getRequestService().getRequestDataSet("Modify User Profile", "User");
            
            List<AttributeReference> requestDatasetAttributeReferences =
                                                           requestDataset.getAttributeReference();
            
            if (requestDatasetAttributeReferences != null &&
                    requestDatasetAttributeReferences.size() > 0) {
                for(AttributeReference attributeRef : requestDatasetAttributeReferences ) {
                    requestDataSetAttributeNames.add(attributeRef.getAttrRef());
                }
            }
            
            //Remove the attributes which are not part of request dataset or are excluded
            List<String> attributesToRemove = new ArrayList<String>();
            
            for(String attribute : categoryDef.getAttributes()) {
                if (!requestDataSetAttributeNames.contains(attribute) || attrToRemove.contains(attribute)) {
                    attributesToRemove.add(attribute);
                }
            }
            
            // The removal is applied to the list returned by getAttributes(), and that same list
            // is returned.
            authorizedAttributes = categoryDef.getAttributes();
            authorizedAttributes.removeAll(attributesToRemove);
        } catch (RequestServiceException e) {
            throw new OIMRuntimeException(e);
        }
        
        return authorizedAttributes;
    }
  
    /**
     * Filter out unauthorized attributes based on authorized categories and request dataset.
     * @param categoryDef
     * @return List of authorized attributes names
     */
    private List<String> getAuthorizedCategoryAttributes(CategoryDefinition categoryDef) {
        // Differs from the modifiable filter: it ignores attrToRemove and instead drops usr_key
        // and usr_manager_key. Example: category attributes usr_key, First Name, usr_manager_key
        // and act_key, with all four in the dataset, yield First Name and act_key. A failing
        // dataset request surfaces as OIMRuntimeException.
        Set<String> attrs = new HashSet<String>();
        attrs.addAll(categoryDef.getAttributes());
        List<String> authorizedAttributes = new ArrayList<String>();
        try {
            Set<String> requestDataSetAttributeNames = new HashSet<String>();

            RequestDataSet requestDataset =
                    OIMClientFactory.getRequestService().getRequestDataSet("Modify User Profile", "User");

            List<AttributeReference> requestDatasetAttributeReferences =
                    requestDataset.getAttributeReference();

            if (requestDatasetAttributeReferences != null &&
                requestDatasetAttributeReferences.size() > 0) {
                for (AttributeReference attributeRef : requestDatasetAttributeReferences) {
                    requestDataSetAttributeNames.add(attributeRef.getAttrRef());
                }
            }
            
            //Remove the attributes which are not part of request dataset, and the key attributes
            List<String> attributesToRemove = new ArrayList<String>();
            
            // Names outside the dataset are removed first; the two key checks only apply to names
            // the dataset does contain.
            for (String attribute : categoryDef.getAttributes())
            {
              if (!requestDataSetAttributeNames.contains(attribute))
              {
                attributesToRemove.add(attribute);
              } else if (attribute.equals("usr_manager_key")) {
                  attributesToRemove.add(attribute);
              } else if (attribute.equals("usr_key")) {
                  attributesToRemove.add(attribute);
              }
            }

            authorizedAttributes = categoryDef.getAttributes();
            authorizedAttributes.removeAll(attributesToRemove);
        } catch (RequestServiceException e) {
            throw new OIMRuntimeException(e);
        }
        return authorizedAttributes;
    }
    
    /**
     * Returns a map of all authorized user attributes.
     * @return Map<String,Object>
     */
    public HashMap<String, Object> getFilteredAttributes() {
        // Reads the identity, which may trigger the one-time profile load, then recomputes the
        // authorized set and copies each identity attribute whose name is in it, logging every
        // name it drops. Example: identity attributes First Name, usr_key and Email, with only
        // First Name and Email authorized, give a map with those two entries.
        HashMap<String, Object> filteredAttributes = new HashMap<String, Object>();
        HashMap<String, Object> attributes = getIdentity().getAttributes();
        Set<String> authorizedAttributes = getAuthorizedAttributes();

        for (Iterator attributeIterator = attributes.keySet().iterator();
             attributeIterator.hasNext(); ) {
            String attribute = (String)attributeIterator.next();

            if (authorizedAttributes.contains(attribute)) {
                filteredAttributes.put(attribute, attributes.get(attribute));
            } else {
                logger.info("Filtering out unauthorized user attribute " + attribute);
            }
        }
        return filteredAttributes;
    }

    /**
     * Returns a map of authorized modified user attributes.
     * @return Map<String,Object>
     */
    public HashMap<String, Object> getModifiedFilteredAttributes() {
        // Same copy as getFilteredAttributes, but against the modifiable set and without logging
        // dropped names; CurrentUserDataProvider.updateUser submits this map.
        HashMap<String, Object> filteredAttributes = new HashMap<String, Object>();
        HashMap<String, Object> attributes = getIdentity().getAttributes();
        Set<String> authorizedModifiedAttributes = this.getAuthorizedModifiedAttributes();

        for (Iterator attributeIterator = attributes.keySet().iterator();
             attributeIterator.hasNext(); ) {
            String attribute = (String)attributeIterator.next();

            if (authorizedModifiedAttributes.contains(attribute)) {
                filteredAttributes.put(attribute, attributes.get(attribute));
            }
        }
        return filteredAttributes;
    }

  /**
   * Fixed to the user entity type, matching the categories queried for authorization.
   */
  public Constants.Entity getEntityType()
  {
    return Constants.Entity.USER;
  }


  public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setMultiValuedAttributes(List<MultiValuedAdapterBean> multiValuedAttributes) {
        this.multiValuedAttributes = multiValuedAttributes;
    }

    public List<MultiValuedAdapterBean> getMultiValuedAttributes() {
        return multiValuedAttributes;
    }

    public void setMultiRepresentedAttributes(List<MultiRepresentedAdapterBean> multiRepresentedAttributes) {
        this.multiRepresentedAttributes = multiRepresentedAttributes;
    }

    public List<MultiRepresentedAdapterBean> getMultiRepresentedAttributes() {
        return multiRepresentedAttributes;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setUserManagerName(String userManagerName) {
        this.userManagerName = userManagerName;
    }

    public String getUserManagerName() {
        return userManagerName;
    }

    public List<MultiValuedAdapterBean> getMultiValuedAttributesForAttribute(String attributeName) {
        // Returns a new list, empty when no beans are set or none match; the stored list is left
        // unchanged.
        List<MultiValuedAdapterBean> subList = new ArrayList<MultiValuedAdapterBean>();
        if (multiValuedAttributes != null) {
            //check each bean if its from requested attribute and create a sublist of them
            for (MultiValuedAdapterBean bean : multiValuedAttributes) {
                if (bean  .getAttribute().equals(attributeName)) {
                    subList.add(bean);
                }
            }
        }
        return subList;
    }

    public List<MultiRepresentedAdapterBean> getMultiRepresentedAttributesForAttribute(String attributeName) {
        // Same selection as the multi-valued variant, by exact, case-sensitive match on the bean's
        // attribute name.
        List<MultiRepresentedAdapterBean> subList = new ArrayList<MultiRepresentedAdapterBean>();
        if (multiRepresentedAttributes != null) {
            //check each bean if its from requested attribute and create a sublist of them
            for (MultiRepresentedAdapterBean bean : multiRepresentedAttributes) {
                if (bean.getAttribute().equals(attributeName)) {
                    subList.add(bean);
                }
            }
        }
        return subList;
    }

}
