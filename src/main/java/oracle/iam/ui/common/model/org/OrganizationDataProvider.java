/*
 * Connects the organization manager service to the UI's data-provider contract for organization
 * beans. search builds the set of attributes to return from the configuration service's
 * result-table columns, rewrites the incoming criteria (wildcard default, top-organization filter,
 * exclusion of deleted organizations), then either lists one user's memberships or runs a general
 * search. Each result is wrapped in a bean with localized status and type labels and returned as a
 * PagedArrayList. create and update copy the creatable or updatable attributes of the bean's
 * identity into a new Organization sent to the service, and delete removes by key; each call
 * fetches its service handles from OIMClientFactory and no state is kept besides constants and the
 * logger.
 */
package oracle.iam.ui.common.model.org;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.identity.exception.OrganizationManagerException;
import oracle.iam.identity.orgmgmt.api.OrganizationManager;
import oracle.iam.identity.orgmgmt.api.OrganizationManagerConstants;
import oracle.iam.identity.orgmgmt.vo.Organization;
import oracle.iam.passwordmgmt.api.PasswordMgmtService;
import oracle.iam.passwordmgmt.vo.PasswordPolicyInfo;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;
import oracle.iam.ui.platform.utils.SearchCriteriaUtils;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

/**
 *
 * Data provider for organizations.
 *
 * Data Providers provide create, update, delete, lookup, and search functionality.
 */
public class OrganizationDataProvider extends AbstractDataProvider<OrganizationAdapterBean> {
    /**
     * The starting row
     */
    public static final String SEARCH_STARTROW = "STARTROW";

    /**
     * The end row
     */
    public static final String SEARCH_ENDROW = "ENDROW";

    private static final String parentOrgName = "Parent Organization Name";
    private static final String passwordPolicyName = "Password Policy Name";
    private static final String orgName = "Organization Name";
    /**
     * Attribute name of the organization key; create reads it back from the service, and update
     * and delete use it as the entity id. Inside deleteOrganization, the parameter of the same
     * name hides this constant.
     */
    private static final String orgKey = "act_key";
    private static final String parentKey = "parent_key";
    private static final String COMMON_BUNDLE = "oracle.iam.ui.common.model.CommonModelBundle";
    /**
     * These prefixes are combined with a raw status or type by
     * UIResourceBundleUtil.getResourceBundleKey to form lookup keys in the common bundle.
     */
    private static final String ORG_STATUS_PREFIX = "ORG_STATUS";
    private static final String ORG_TYPE_PREFIX = "ORG_TYPE";

    private static ADFLogger logger = LoggerUtils.createLogger();

    private static final String COMMON_BUNDLE_NAME = "oracle.iam.ui.common.model.CommonModelBundle";

    /**
     * Constructor
     */
    public OrganizationDataProvider() {
    }

    /**
     * the create method will build the Organization VO required for OIM Persistence.
     * The Business layer will determine if the Organization can be created or not and throw the appropriate exception
     * back to the consumer.
     */
    @Override
    public void create(OrganizationAdapterBean oab) {
        OrganizationManager orgManager = OIMClientFactory.getOrganizationManager();
        Organization orgNew = new Organization();

        // Only attributes that the configuration marks as creatable are copied, and null or
        // empty-string values are skipped, so a blank description, for example, is never set on
        // the new Organization at all.
        Map<String, AttributeDefinition> mapOfCreatableAttr = getIdentityCreatableAttributes(Constants.Entity.ORGANIZATION);
        Set<String> creatableAttSet = mapOfCreatableAttr.keySet();
        for (String updateableAttr : creatableAttSet) {
            Object attrVal = oab.getIdentity().getAttribute(updateableAttr);
            if (attrVal == null || attrVal.toString().isEmpty())
                continue;
            orgNew.setAttribute(updateableAttr, attrVal);
        }

        try {
            // After create, the key is not read from orgNew. The organization is read again by its
            // name, asking only for act_key, so the bean must carry a non-empty Organization Name
            // for this lookup to get a name.
            orgManager.create(orgNew);
            Set<String> attrList = new HashSet<String>();
            attrList.add(orgKey);
            Organization orgDetail =
                orgManager.getDetails((String)orgNew.getAttribute(orgName), attrList, true);
            Map<String, Serializable> idMap = new HashMap<String, Serializable>();
            // toString turns the key into its string form whatever type it comes back as; the
            // bean's identifier map then holds that string under act_key.
            idMap.put(orgKey, (String)orgDetail.getAttribute(orgKey).toString());
            oab.setIdentifier(idMap);
        } catch (OrganizationManagerException e) {
            throw new OIMRuntimeException(e);
        } catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        }
    }

    /**
     * the update method will build the Organization VO with all updatable attributes and modify it in OIM.
     * The Business layer will determine if the Organization can be modified or not and throw the appropriate exception
     * back to the consumer.
     * 
     */
    @Override
    public void update(OrganizationAdapterBean oab) {
        OrganizationManager orgManager = OIMClientFactory.getOrganizationManager();
        // The identity is cast to Organization; beans filled by search, and beans whose identity
        // was created lazily by getIdentity, both hold one.
        Organization org = (Organization)oab.getIdentity();

        //fetching all the updatable attribute list
        Map<String, AttributeDefinition> mapOfUpdateableAttr =
            getIdentityUpdateableAttributes(Constants.Entity.ORGANIZATION);
        Set<String> updateableAttSet = mapOfUpdateableAttr.keySet();

        HashMap<String, Object> modifiedAttrs = new HashMap<String, Object>();

        for (String updateableAttr : updateableAttSet) {
            Object attrVal = org.getAttribute(updateableAttr);
            // Every updatable attribute is sent, including empty values
            modifiedAttrs.put(updateableAttr, attrVal);
        }

        // A new Organization, keyed by the act_key of the old one, is sent to modify, so
        // attributes outside the updatable set are not part of the request. An identity with no
        // act_key throws NullPointerException here, before any service call.
        org = new Organization(org.getAttribute(orgKey).toString(), modifiedAttrs);

        try {
            orgManager.modify(org);
        } catch (OrganizationManagerException e) {
            throw new OIMRuntimeException(e);
        } catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        }
    }

    /**
     * Organization delete is not required.
     */
    @Override
    public void delete(OrganizationAdapterBean oab) {
        // Passes ignoreOrphan as false, which leads to the plain two-argument delete; the key is
        // the act_key of the bean's identity as a string.
        deleteOrganization(oab.getIdentity().getAttribute(orgKey).toString(), false);
    }

    /**
     * Deletes the organization with the given key.
     * 
     * @param orgKey organization key
     * @param ignoreOrphan whether orphaned published entities are ignored
     */
    public void deleteOrganization(String orgKey, boolean ignoreOrphan) {
        OrganizationManager orgManager = OIMClientFactory.getOrganizationManager();
        try {
            // When ignoreOrphan is true, a control map instead asks the service to ignore orphaned
            // published entities and states that the key is not a name. Any exception, checked or
            // not, is rewrapped in OIMRuntimeException.
            if (!ignoreOrphan) {
                orgManager.delete(orgKey, false);
            } else {
                Map<String, Object> controlParams = new HashMap<String, Object>();
                controlParams.put("ignoreOrphanedPublishedEntities", true);
                controlParams.put("isOrgName", false);
                orgManager.delete(orgKey, controlParams);
            }
        } catch (Exception ex) {
            throw new OIMRuntimeException(ex);
        }
    }

    /**
     * Not supported; always returns false.
     */
    @Override
    public boolean exists(OrganizationAdapterBean organization) {
        return false;
    }

    @Override
    public OrganizationAdapterBean lookup(OrganizationAdapterBean organization) {
        return null;
    }

    /**
     * The total count is not computed; -1 is always returned.
     */
    private long getTotalRowCount(SearchCriteria criteria, OrganizationManager orgManager) {
        return -1;
    }

    /**
     * Converts the list of Organization models to a Paged Array List of Organization Adapter Beans.
     */
    private List<OrganizationAdapterBean> getOrganizationAdapterBeans(HashMap<String, Object> configParams,
                                                                      List<Organization> results, long totalRowCount) {
        // Service Call returned Null.
        if (results == null) {
            // A null result list is treated as empty, so a PagedArrayList with zero rows is still
            // returned.
            results = new ArrayList<Organization>();
        }
        List<OrganizationAdapterBean> retVal = new ArrayList<OrganizationAdapterBean>();
        logger.info("Org List count: " + results.size());

        for (Organization org : results) {
            OrganizationAdapterBean oab = new OrganizationAdapterBean();
            org.getAttribute(OrganizationManagerConstants.AttributeName.ORG_PASSWORD_POLICY_KEY.getId());
            logger.info("Password policy: name Key : " +
                        OrganizationManagerConstants.AttributeName.ORG_PASSWORD_POLICY_NAME.getId());
            logger.info("Password policy: name" +
                        org.getAttribute(OrganizationManagerConstants.AttributeName.ORG_PASSWORD_POLICY_NAME.getId()));
            // The stored status is replaced in the identity by its value from the common bundle,
            // so getDisplayStatus then receives the localized text rather than the stored status.
            // The Organization objects in the service results are changed in place.
            String status = (String)org.getAttribute(OrganizationManagerConstants.AttributeName.ORG_STATUS.getId());
            status =
                UIResourceBundleUtil.getLocalizedValue(COMMON_BUNDLE_NAME, status); //get value from resource bundle
            org.setAttribute(OrganizationManagerConstants.AttributeName.ORG_STATUS.getId(), status); // set new value
            // The type attribute is left unchanged in the identity; only the display field gets
            // its label.
            String type = (String)org.getAttribute(OrganizationManagerConstants.AttributeName.ORG_TYPE.getId());
            // display value setting
            oab.setDisplayOrganizationStatus(getDisplayStatus(status));
            oab.setDisplayOrganizationCustomerType(getDisplayType(type));
            oab.setIdentity(org);

            retVal.add(oab);
            logger.info("Org Parent Key: " +
                        oab.getIdentity().getAttribute(OrganizationManagerConstants.AttributeName.ORG_PARENT_KEY.getId()));
        }

        // Get Starting Row Value
        int startRow = 0;
        // When present, STARTROW must be an Integer, or the cast fails; when configParams is null
        // or lacks STARTROW, paging starts at row 0. totalRowCount is passed through unchanged, so
        // -1 from getTotalRowCount, or the membership count, reaches the PagedArrayList as it is.
        if (configParams != null && configParams.get(SEARCH_STARTROW) != null) {
            startRow = (Integer)configParams.get(SEARCH_STARTROW);
        }
        return new PagedArrayList<OrganizationAdapterBean>(retVal, startRow, totalRowCount);

    }

    /**
     * @param status To get UI status corresponding to Organization Status
     * @return display status
     */
    private String getDisplayStatus(String status) {
        // The bundle key comes from the status and the ORG_STATUS prefix, and the raw status is
        // passed along as the third argument of the bundle lookup.
        String rbKey = UIResourceBundleUtil.getResourceBundleKey(status, ORG_STATUS_PREFIX);
        return (String)UIResourceBundleUtil.getLocalizedValue(COMMON_BUNDLE, rbKey, status);
    }

    /**
     * @param type To get UI customerType corresponding to Organization customerType
     * @return display customerType
     */
    private String getDisplayType(String type) {
        String rbKey = UIResourceBundleUtil.getResourceBundleKey(type, ORG_TYPE_PREFIX);
        return (String)UIResourceBundleUtil.getLocalizedValue(COMMON_BUNDLE, rbKey, type);
    }

    /**
     * A usr_key criterion anywhere in the criteria switches to that user's memberships; every
     * other search goes through the general organization search. retAttrs is not read: the
     * returned attributes always come from the configuration plus the fixed additions below.
     */
    public List<OrganizationAdapterBean>
        search(SearchCriteria searchCriteria, Set<String> retAttrs, HashMap<String, Object> configParams) {


        SearchCriteriaUtils.convertSearchCriteriaToList(searchCriteria);

        //Organization management & config APIs
        OrganizationManager orgManager = OIMClientFactory.getOrganizationManager();
        ConfigManager configManager = OIMClientFactory.getConfigManager();
        Set<String> searchReturnAttrs = new HashSet<String>();

        // Picking up the fields for the OrganizationUI Table attributes
        List<String> searchTableAttrs = new ArrayList<String>();
        try {
            searchTableAttrs = configManager.getSearchResultsTableAttributes(Constants.Entity.ORGANIZATION);
            for (String attr : searchTableAttrs) {
                searchReturnAttrs.add(attr);
            }
            // add password name to the return attribute list
            searchReturnAttrs.add(OrganizationManagerConstants.AttributeName.ORG_PASSWORD_POLICY_NAME.getId());

        } catch (NoSuchEntityException e) {
            throw new OIMRuntimeException(e);
        } catch (oracle.iam.configservice.exception.AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        }
        // The parent name and parent key are added after the configured columns and the password
        // policy name, so they are requested on every general search.
        searchReturnAttrs.add(parentOrgName);
        searchReturnAttrs.add(OrganizationManagerConstants.AttributeName.ORG_PARENT_KEY.getId());

        // convert search criteria
        SearchCriteria oimCriteria = searchCriteria;
        // With no criteria, a single Organization Name criterion with the value "*" is used. If
        // any node carries Bind_includeTopOrg, the tree is rewritten by convertCritForTopOrg.
        if (oimCriteria == null) {
            oimCriteria = new SearchCriteria(orgName, "*", SearchCriteria.Operator.EQUAL);
        } else if (getAttrCriteria(oimCriteria, "Bind_includeTopOrg") != null) {
            oimCriteria = convertCritForTopOrg(oimCriteria);
        }

		// The check looks at the caller's original criteria, not the rewritten one. Unless the
		// caller filters on Organization Status itself, a NOT_EQUAL Deleted condition is ANDed on
		// top; for example, name = "Sales" becomes (status != Deleted) AND (name = "Sales").
		if (!isSearchCriteriaAttrPresent(searchCriteria, "Organization Status")) {
			// Don't get deleted organization
			SearchCriteria searchCriteriaStatus =
				new SearchCriteria("Organization Status", "Deleted", SearchCriteria.Operator.NOT_EQUAL);
			oimCriteria =
				new SearchCriteria(searchCriteriaStatus, oimCriteria, SearchCriteria.Operator.AND);
		}

        // check for total rows
        long totalRows = -1;

        List<Organization> results = new ArrayList<Organization>();
        try {
            // The usr_key value is read from the original criteria and sent with the rewritten
            // criteria; totalRows becomes the number of rows returned. Null is passed in place of
            // searchReturnAttrs, and getTotalRowCount is not called.
            if (isSearchCriteriaAttrPresent(searchCriteria, "usr_key")) {
                String user =
                    (String)getCriteriaAttrValue(searchCriteria, new String[] { "usr_key" });
                results =
                        orgManager.getUserMemberships(user, null, oimCriteria, configParams);
                    totalRows = results.size();
            } else {
                // In this branch totalRows comes from getTotalRowCount, and the request carries
                // the attribute set built above.
                totalRows = getTotalRowCount(oimCriteria, orgManager);
                results = orgManager.search(oimCriteria, searchReturnAttrs, configParams);
            }
        } catch (OrganizationManagerException e) {
            throw new OIMRuntimeException(e);
        } catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        }


        // parse result and populate OrgBean
        return getOrganizationAdapterBeans(configParams, results, totalRows);
    }

    /**
     * Looks up an organization by exact name through search, so the filter on deleted status
     * applies. More than one match throws, none returns null, and one match returns the entity id
     * of its identity.
     */
    public String getParentOrgKey(String parentOrgName) {
        Set<String> parentOrgReturnAttrs = new HashSet<String>();
        parentOrgReturnAttrs.add("act_key");
        SearchCriteria parentOrgCriteria =
            new SearchCriteria("Organization Name", parentOrgName, SearchCriteria.Operator.EQUAL);
        // Null configParams makes the paging start at row 0; parentOrgReturnAttrs is passed, but
        // search builds its own attribute set.
        List<OrganizationAdapterBean> parentOrgList = search(parentOrgCriteria, parentOrgReturnAttrs, null);
        if (parentOrgList.size() > 1) {
            throw new OIMRuntimeException("Returned more than one organizations for specified organization name.");
        }
        if (parentOrgList.size() == 1) {
            return parentOrgList.get(0).getIdentity().getEntityId();
        }
        return null;
    }

    /**
     * get password policy name corresponding to password policy key
     * @param passwordPolicyKey
     * @return password policy name
     */
    public String getPasswordPolicyName(String passwordPolicyKey) {
        PasswordMgmtService service =
            oracle.iam.ui.platform.model.common.OIMClientFactory.getPasswordMgmtService();
        String policyName = null;
        SearchCriteria searchCriteria =
            new SearchCriteria("pwr_key", passwordPolicyKey, SearchCriteria.Operator.EQUAL);
        // Exactly one policy must match pwr_key: a null or empty result throws, and more than one
        // match also throws.
        List passwordPolicies = service.search(searchCriteria);
        if (passwordPolicies != null && !passwordPolicies.isEmpty()) {
            if (passwordPolicies.size() > 1) {
                throw new OIMRuntimeException("More than one results found for pwr_key " + passwordPolicyKey);
            }
            PasswordPolicyInfo passwordPolicy = (PasswordPolicyInfo)passwordPolicies.get(0);
            policyName = passwordPolicy.getName();
        } else
            throw new OIMRuntimeException("No policy name found for pwr_key " + passwordPolicyKey);
        return policyName;
    }

    /**
     * Rewrites a criteria tree recursively. A leaf named Bind_includeTopOrg with the value "false"
     * (any case) becomes act_key != 0, and other leaves whose two arguments are strings are kept.
     * A leaf with a non-string argument, such as a numeric value, yields null and is dropped. For
     * a compound node both sides are rewritten and joined with the same operator; if only one side
     * remains, it is returned alone. For example, (Bind_includeTopOrg = "false") AND (name = "A")
     * becomes (act_key != 0) AND (name = "A").
     */
    private SearchCriteria convertCritForTopOrg(SearchCriteria crit) {
        if (crit == null)
            return null;

        if ((crit.getFirstArgument() instanceof String) && (crit.getSecondArgument() instanceof String)) {
            String attrName = (String)crit.getFirstArgument();
            String attrVal = (String)crit.getSecondArgument();
            if (attrName.equalsIgnoreCase("Bind_includeTopOrg") && attrVal.equalsIgnoreCase("false")) {
                return new SearchCriteria("act_key", 0, SearchCriteria.Operator.NOT_EQUAL);
            } else
                return crit;
        } else {
            SearchCriteria crit1 = null;
            SearchCriteria crit2 = null;
            if (crit.getFirstArgument() instanceof SearchCriteria)
                crit1 = convertCritForTopOrg((SearchCriteria)crit.getFirstArgument());
            if (crit.getSecondArgument() instanceof SearchCriteria)
                crit2 = convertCritForTopOrg((SearchCriteria)crit.getSecondArgument());
            if ((crit1 != null) && (crit2 != null))
                return new SearchCriteria(crit1, crit2, crit.getOperator());
            if (crit1 != null)
                return crit1;
            if (crit2 != null)
                return crit2;
        }
        return null;
    }
}
