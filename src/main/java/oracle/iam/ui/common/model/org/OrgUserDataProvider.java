package oracle.iam.ui.common.model.org;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.AccessDeniedException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.identity.exception.OrganizationManagerException;
import oracle.iam.identity.orgmgmt.api.OrganizationManager;
import oracle.iam.identity.orgmgmt.vo.Organization;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.common.model.user.UserAdapterBean;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

/**
 * This class extends the Provider Base class to provide UI specific Users CRUD
 * functionality for the Org Members DT.
 */
public class OrgUserDataProvider extends AbstractDataProvider<UserAdapterBean> {

    private static final long serialVersionUID = 1L;
    public static final String SEARCH_STARTROW = "STARTROW";
    public static final String SEARCH_ENDROW = "ENDROW";
    public static final String ORGANIZATION = "Organization Name";
    private static ADFLogger logger = LoggerUtils.createLogger();

    /**
     * Constructor
     */
    public OrgUserDataProvider() {
    }

    /*
     * Create Operation.
     */
    @Override
    public void create(UserAdapterBean user) {
    }

    /*
     * Update Operation
     */
    @Override
    public void update(UserAdapterBean user) {

    }

    /*
     * Delete Operation
     */
    @Override
    public void delete(UserAdapterBean user) {
        // No delete required

    }

    /*
     * Check if a User Exists
     */
    @Override
    public boolean exists(UserAdapterBean user) {
        return false;
    }

    /*
     * Lookup a User
     */
    @Override
    public UserAdapterBean lookup(UserAdapterBean user) {
        return null;
    }

    /**
     * Searches the members of the organization given by the Bind_act_key criteria; a member asked for by its
     * usr_key (as the view's retrieveByKey does, with no organization) is that user alone.
     */
    public List<UserAdapterBean>
        search(SearchCriteria searchCriteria, Set<String> retAttrs, HashMap<String, Object> configParams) {

        logger.info("Config params:" + configParams);
        // The organization comes from the "Bind_act_key" criterion. When it is absent, and no
        // member is asked for by key, an empty list is returned without calling any service, and
        // that list is not a PagedArrayList.
        String orgKey = getCriteriaValue(searchCriteria, "Bind_act_key");
        String userKey = getCriteriaValue(searchCriteria, "usr_key");
        if (orgKey == null && userKey == null)
           return Collections.emptyList();
        logger.info("Act Key: " + orgKey);
        
        //Organization management & config APIs
        OrganizationManager orgManager = OIMClientFactory.getOrganizationManager();
        ConfigManager configManager = OIMClientFactory.getConfigManager();
        Set<String> searchReturnAttrs = new HashSet<String>();

        // Picking up the fields for the Org's User attributes
        List<String> searchTableAttrs = new ArrayList<String>();
        try {
            // The returned attributes are the configured user search-table columns plus phone and
            // email, so the members table can always show contact details whatever the
            // configuration lists.
            searchTableAttrs = configManager.getSearchResultsTableAttributes(Constants.Entity.USER);
            for (String attr : searchTableAttrs) {
                searchReturnAttrs.add(attr);
            }
            searchReturnAttrs.add("Telephone Number");
            searchReturnAttrs.add("Email");

        } catch (NoSuchEntityException e) {
            // Checked configuration errors are rethrown unchecked, so the caller sees a runtime
            // failure rather than an empty table.
            throw new OIMRuntimeException(e);
        } catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        }

        // check for total rows
        SearchCriteria oimCriteria = searchCriteria;
        // This is always -1 here; the PagedArrayList receives it as the total count.
        long totalRows = getTotalRowCount(orgKey,oimCriteria, orgManager);

        List<User> results = new ArrayList<User>();
        try {
            // Paging values in configParams are handed straight to the service, so the list
            // returned is already one page of members.
            SearchCriteria byKey = userKey == null ? null : new SearchCriteria("usr_key", Long.valueOf(userKey),
                                                                               SearchCriteria.Operator.EQUAL);
            results = orgKey == null ? OIMClientFactory.getUserManager().search(byKey, searchReturnAttrs, configParams)
                                     : orgManager.getOrganizationMembers(orgKey, searchReturnAttrs, byKey, configParams);
            logger.info("Result Size: " + results.size());
        } catch (oracle.iam.platform.authz.exception.AccessDeniedException e) {
            logger.log(ADFLogger.ERROR, "getUserMemberships: " + e);
            throw new OIMRuntimeException(e);
        } catch (OrganizationManagerException e) {
            logger.log(ADFLogger.ERROR, "getUserMemberships: " + e);
            throw new OIMRuntimeException(e);
        } catch (oracle.iam.identity.exception.UserSearchException e) {
            throw new OIMRuntimeException(e);
        }

        // parse result and populate UserAdapterBeans
        return getUserAdapterBeans(configParams, results, totalRows);
    }

    // The total count is not computed; -1 is always returned.
    private long getTotalRowCount(String orgKey, SearchCriteria criteria, OrganizationManager orgManager) {
        return -1;
    }

    /**
     * A null result from the service is treated as an empty list. Each member costs one extra
     * organization lookup to turn its act_key into a name, so a page of 20 users means 20
     * getDetails calls.
     */
    private List<UserAdapterBean>
        getUserAdapterBeans(HashMap<String, Object> configParams, List<User> results, long totalRowCount) {
        // Service Call returned Null.
        if (results == null) {
            results = new ArrayList<User>();
        }
        // Updating the Organization from a Key to the Name and Returning the
        // bean.
        List<UserAdapterBean> retVal = new ArrayList<UserAdapterBean>();
        for (User org : results) {
            UserAdapterBean oab = new UserAdapterBean();
            oab.setIdentity(org);
            String orgKey = null;
            // act_key arrives as a Long outside XE mode and as a String in XE mode. A value of the
            // other type throws ClassCastException. A null Long becomes the text "null" through
            // String.valueOf.
            if (!isXEMode()) {
                Long key = (Long) org.getAttribute("act_key");
                orgKey = String.valueOf(key);
            } else {
                orgKey = (String) org.getAttribute("act_key");
            }
            oab.setOrganizationName(getOrganizationName(orgKey));
            retVal.add(oab);
        }

        // Get Starting Row Value
        int startRow = 0;
        // STARTROW must be stored as an Integer, otherwise the cast fails. When it is missing the
        // page is taken to start at row 0.
        if (configParams != null && configParams.get(SEARCH_STARTROW) != null) {
            startRow = (Integer) configParams.get(SEARCH_STARTROW);
        }
        return new PagedArrayList<UserAdapterBean>(retVal, startRow, totalRowCount);
    }

    /**
     * This method takes organization key and returns Organization name of that
     * key
     * 
     * @param orgKey , Organization Key For which name has to be searched
     * @return org_name for particular org_key
     */
    private String getOrganizationName(String orgKey) {
        // Any failure, including a null organization from getDetails, is logged and yields "", so
        // one unresolved organization does not fail the whole member list. A missing name
        // attribute yields null instead.
        String organizationName = "";
        OrganizationManager orgManager = OIMClientFactory.getOrganizationManager();
        Organization org = null;
        try {
            org = orgManager.getDetails(orgKey, null, false);
            HashMap<String, Object> orgAttributes = org.getAttributes();
            organizationName = (String) orgAttributes.get(ORGANIZATION);
        } catch (OrganizationManagerException e) {
            logger.log(ADFLogger.ERROR, "OrganizationManagerException : " + e);
        } catch (Exception e) {
            logger.log(ADFLogger.ERROR, "Exception while getting organization for user: " + e);
        }
        return organizationName;
    }

    /*
     * Retrieve the org Key from the search criteria.
     */
    private String getOrgKey(SearchCriteria oimCriteria) {

        // This reads "act_key", whereas search uses "Bind_act_key". A null criteria gives null.
        String orgKey = null;
        if (oimCriteria == null)
            return orgKey;

        orgKey = (String) getCriteriaValue(oimCriteria, "act_key");
        return orgKey;
    }
}
