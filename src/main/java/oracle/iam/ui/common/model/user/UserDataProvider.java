/*
 * Turns identity-service user records into UserAdapterBean objects for the UI layer, and locks,
 * unlocks and resolves users for it. Single-user lookups fetch every attribute the configuration
 * service defines for users. They wrap the User through createUserAdapterBean, reduce a map-valued
 * display name to its "base" entry, and localize the lock status. search runs one user query and
 * returns the beans in a PagedArrayList whose start offset comes from the STARTROW config
 * parameter. The small key, login, name and organization resolvers log failures and return null or
 * an empty string. search, lock, unlock and the detail lookups rethrow the exceptions they catch
 * wrapped in OIMRuntimeException.
 */
package oracle.iam.ui.common.model.user;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.AccessDeniedException;
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.identity.exception.NoSuchUserException;
import oracle.iam.identity.exception.OrganizationManagerException;
import oracle.iam.identity.exception.UserLockException;
import oracle.iam.identity.exception.UserLookupException;
import oracle.iam.identity.exception.UserSearchException;
import oracle.iam.identity.exception.UserUnlockException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.orgmgmt.api.OrganizationManager;
import oracle.iam.identity.orgmgmt.vo.Organization;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.authopss.vo.OperationContext;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;
import oracle.iam.ui.platform.utils.SearchCriteriaUtils;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class UserDataProvider extends AbstractDataProvider<UserAdapterBean> {

    private static final long              serialVersionUID = 2828479220802549528L;
    private static final String            CLASS_NAME       = UserDataProvider.class
                                                                    .getName();

    /**
     * Key into configParams whose value must be an Integer. getUserAdapterBeans uses it as the
     * PagedArrayList start offset, and uses 0 when it is absent.
     */
    public static final String             SEARCH_STARTROW  = "STARTROW";
    public static final String             SEARCH_ENDROW    = "ENDROW";
    /**
     * Attribute name read from both User and Organization attribute maps to get the organization's
     * display name.
     */
    public static final String             ORGANIZATION     = "Organization Name";
    /**
     * Fallback texts passed to the resource bundle lookup, returned when no localized lock-status
     * label is found.
     */
    public static final String             ACCOUNT_LOCKED   = "Locked";
    public static final String             ACCOUNT_UNLOCKED = "Unlocked";
    public static final String             actKey           = "act_key";
    public static final String             orgName          = "organizationName";
    public static final String             usrKey           = "userManagerName";

    //To hold the last selected dataprovider locale type
    private static String                  localeType        = "";

    private static ADFLogger logger = LoggerUtils.createLogger();
    @Override
    public void create(UserAdapterBean mab) {
    }

    @Override
    public void update(UserAdapterBean mab) {
    }

    @Override
    public void delete(UserAdapterBean mab) {
    }

    @Override
    public boolean exists(UserAdapterBean mab) {
        return false;
    }

    @Override
    public UserAdapterBean lookup(UserAdapterBean mab) {
        throw new UnsupportedOperationException();
    }

    /**
     * Fetches the signed-in user's own profile through the self-service client, requesting every
     * configured user attribute. Any exception, checked or not, is rethrown wrapped in
     * OIMRuntimeException.
     */
    public UserAdapterBean lookupCurrentUser() {

        UserAdapterBean oab = null;
        Set<String> srs = getSearchReturnAttrs();
        try {
            User u = OIMClientFactory.getAuthenticatedSelfService()
                    .getProfileDetails(srs);

            oab = createUserAdapterBean(u);
            Map m = oab.getAttributeMap();

            Object mv = m.get(UserManagerConstants.AttributeName.DISPLAYNAME
                    .getId());

            // The display name can arrive as a map rather than a string. The map is replaced in
            // the bean's attribute map by its "base" entry so consumers see a plain value. A plain
            // string value is left untouched.
            if (mv instanceof Map) {
                String val = (String) ((Map) mv).get("base");
                m.put(UserManagerConstants.AttributeName.DISPLAYNAME.getId(),
                        val);
            }

        } catch (Exception e) {
            throw new OIMRuntimeException(e);
        }
        return oab;
    }

    /**
     * Collects the keys of the configuration service's USER attribute definitions into the
     * return-attribute set, so detail lookups fetch every configured attribute. Each of the three
     * configuration exceptions is rethrown wrapped in OIMRuntimeException.
     */
    private Set<String> getSearchReturnAttrs() {
        ConfigManager configManager = OIMClientFactory.getConfigManager();
        Set<String> searchReturnAttrs = new HashSet();
        Map<String, AttributeDefinition> searchTableAttrs = new HashMap();
        try {
            searchTableAttrs = configManager
                    .getAttributes(Constants.Entity.USER);

            Set<String> attributes = searchTableAttrs.keySet();
            for (String attr : attributes) {
                searchReturnAttrs.add(attr);
            }

            return searchReturnAttrs;

        } catch (NoSuchEntityException e) {
            throw new OIMRuntimeException(e);
        } catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        } catch (ConfigManagerException e) {
            throw new OIMRuntimeException(e);
        }
    }

    /**
     * Runs a single user query and converts the results to adapter beans. Only
     * AccessDeniedException and UserSearchException are logged and wrapped; other runtime failures
     * propagate as they are.
     */
    public List<UserAdapterBean> search(SearchCriteria searchCriteria,
            Set<String> retAttrs, HashMap<String, Object> configParams) {
        UserManager userManager = OIMClientFactory.getUserManager();

        SearchCriteria oimCriteria = searchCriteria;

        // With no criteria given, the query falls back to a USER_LOGIN EQUAL "*" wildcard
        // criterion instead of passing null to the user manager.
        if (oimCriteria == null) {
            oimCriteria = new SearchCriteria(
                    UserManagerConstants.AttributeName.USER_LOGIN.getId(), "*",
                    SearchCriteria.Operator.EQUAL);
        }
        // This value is -1 and flows unchanged into the PagedArrayList built by
        // getUserAdapterBeans.
        long totalRows = getTotalRowCount(oimCriteria, userManager);

        List<User> results = new ArrayList<User>();
        try {

            // configParams goes to the user manager as well as to getUserAdapterBeans, so the same
            // STARTROW entry reaches both.
            results = userManager.search(oimCriteria, null, configParams);
        } catch (oracle.iam.platform.authz.exception.AccessDeniedException e) {
            logger.log(ADFLogger.ERROR, "AccessDeniedException: " + e);
            throw new OIMRuntimeException(e);
        } catch (UserSearchException e) {
            logger.log(ADFLogger.ERROR, "UserSearchException: " + e);
            throw new OIMRuntimeException(e);
        }
        return getUserAdapterBeans(configParams, results, totalRows);
    }

    // Replaces criteria on attrName by criteria on attrChange, resolving names to keys
    private SearchCriteria getModifiedCriteria(SearchCriteria oimCriteria,
            String attrName, String attrChange) {

        Map<String, SearchCriteria> searchMap = SearchCriteriaUtils
                .removeCriteria(oimCriteria, attrName);

        SearchCriteria removedCriteria = searchMap.get("removed");
        SearchCriteria modifiedCriteria = searchMap.get("modified");
        if (removedCriteria != null) {
            List<SearchCriteria> removedCriteriaList = new ArrayList<SearchCriteria>();
            removedCriteriaList = SearchCriteriaUtils
                    .convertSearchCriteriaToList(removedCriteria);
            for (SearchCriteria src : removedCriteriaList) {
                Object val = null;
                SearchCriteria.Operator clauseOperator = src.getOperator();
                if (attrName.equals(orgName)) {
                    val = getOrganizationKey(src.getSecondArgument().toString());
                    if ("".equals(val)) {
                        if (src.getOperator() == SearchCriteria.Operator.NOT_EQUAL
                                || src.getOperator() == SearchCriteria.Operator.DOES_NOT_CONTAIN) {
                            clauseOperator = SearchCriteria.Operator.BEGINS_WITH;
                        } else if (src.getOperator() == SearchCriteria.Operator.CONTAINS
                                || src.getOperator() == SearchCriteria.Operator.BEGINS_WITH
                                || src.getOperator() == SearchCriteria.Operator.ENDS_WITH) {
                            clauseOperator = SearchCriteria.Operator.NOT_EQUAL;
                        }
                    }
                }

                if (attrName.equals(usrKey)) {
                    val = getUserKey(src.getSecondArgument().toString());
                }
                oimCriteria = SearchCriteriaUtils.addSearchCriteria(
                        modifiedCriteria, attrChange, val, clauseOperator,
                        oimCriteria.getOperator());

            }
        }

        return oimCriteria;
    }

    private long getTotalRowCount(SearchCriteria criteria, UserManager usrManager) {

        // Total row count is not computed; -1 marks it as unknown
        long totalRows = -1;

        return totalRows;
    }

    /**
     * Wraps each User in a bean, sets a localized lock status, and returns a PagedArrayList of the
     * beans. A null result list is treated as empty and yields an empty page.
     */
    private List<UserAdapterBean> getUserAdapterBeans(
            HashMap<String, Object> configParams, List<User> results,
            long totalRowCount) {

        if (results == null) {
            results = new ArrayList<User>();
        }

        List<UserAdapterBean> retVal = new ArrayList<UserAdapterBean>();

        for (User user : results) {
            UserAdapterBean oab = createUserAdapterBean(user);
            // A null account status leaves the bean's status unset. The UNLOCKED constant value
            // gives the Unlocked label. Every other non-null value gives the Locked label.
            if (user.getAccountStatus() != null) {
                if (UserManagerConstants.AttributeValues.ACCOUNT_STATUS_UNLOCKED
                        .getId().equals(user.getAccountStatus())) {
                    oab.setAccountStatus(UIResourceBundleUtil
                            .getLocalizedValue("oracle.iam.ui.OIMUIBundle",
                                    "USER_ACCOUNT_STATUS_UN_LOCKED",
                                    ACCOUNT_UNLOCKED));

                } else {
                    oab.setAccountStatus(UIResourceBundleUtil
                            .getLocalizedValue("oracle.iam.ui.OIMUIBundle",
                                    "USER_ACCOUNT_STATUS_LOCKED",
                                    ACCOUNT_LOCKED));
                }

            }
            retVal.add(oab);

        }

        int startRow = 0;

        // Example: STARTROW 20 with five matching users gives PagedArrayList(five beans, 20, -1).
        // A non-Integer STARTROW value fails the cast with ClassCastException.
        if (configParams != null && configParams.get(SEARCH_STARTROW) != null) {
            startRow = ((Integer) configParams.get(SEARCH_STARTROW))
                    .intValue();
        }

        return new PagedArrayList(retVal, startRow, totalRowCount);
    }

    /**
     * The raw List must really be an ArrayList or the cast throws ClassCastException before
     * anything is logged. Each of the four checked lock exceptions is logged with its stack trace
     * and rethrown wrapped in OIMRuntimeException.
     */
    public void lockUsersAccount(List userIds) {

        ArrayList<String> userIDs = (ArrayList<String>) userIds;
        logger.info("Locking Users: " + userIds);
        UserManager userManager = OIMClientFactory.getUserManager();
        try {
            userManager.lock(userIDs, true, true);

        } catch (ValidationFailedException e) {
            logger.log(ADFLogger.ERROR, "ValidationFailedException:", e);
            throw new OIMRuntimeException(e);
        } catch (oracle.iam.platform.authz.exception.AccessDeniedException e) {
            logger.log(ADFLogger.ERROR, "AccessDeniedException:", e);
            throw new OIMRuntimeException(e);
        } catch (UserLockException e) {
            logger.log(ADFLogger.ERROR, "UserLockException:", e);
            throw new OIMRuntimeException(e);
        } catch (NoSuchUserException e) {
            logger.log(ADFLogger.ERROR, "NoSuchUserException:", e);
            throw new OIMRuntimeException(e);
        }
    }

    /**
     * Mirrors lockUsersAccount. It has the same ArrayList requirement and wraps the four unlock
     * exceptions the same way.
     */
    public void unLockUsersAccount(List userIds) {

        ArrayList<String> userIDs = (ArrayList<String>) userIds;

        logger.info("unLocking Users: " + userIds);
        UserManager userManager = OIMClientFactory.getUserManager();
        try {
            userManager.unlock(userIDs, true);

        } catch (ValidationFailedException e) {
            logger.log(ADFLogger.ERROR, "ValidationFailedException:", e);
            throw new OIMRuntimeException(e);
        } catch (oracle.iam.platform.authz.exception.AccessDeniedException e) {
            logger.log(ADFLogger.ERROR, "AccessDeniedException:", e);
            throw new OIMRuntimeException(e);
        } catch (NoSuchUserException e) {
            logger.log(ADFLogger.ERROR, "NoSuchUserException:", e);
            throw new OIMRuntimeException(e);
        } catch (UserUnlockException e) {
            logger.log(ADFLogger.ERROR, "UserUnlockException:", e);
            throw new OIMRuntimeException(e);
        }

    }

    /**
     * Loads the organization by key with a null attribute set and reads its "Organization Name"
     * attribute. A failure is logged and yields "". A missing attribute yields null.
     */
    public String getOrganizationName(String orgKey) {
        String organizationName = "";
        OrganizationManager orgManager = OIMClientFactory
                .getOrganizationManager();
        Organization org = null;
        try {
            org = orgManager.getDetails(orgKey, null, false);
            HashMap<String, Object> orgAttributes = org.getAttributes();
            organizationName = (String) orgAttributes.get(ORGANIZATION);

        } catch (OrganizationManagerException e) {
            logger.log(ADFLogger.ERROR, "OrganizationManagerException : " + e);
        } catch (Exception e) {
            logger.log(ADFLogger.ERROR,
                    "Exception while getting organization for user: " + e);
        }
        return organizationName;
    }

    /**
     * Returns null at once for null, empty or the literal text "null" in any letter case.
     * Otherwise it loads the user by key, fetching only USER_LOGIN. A lookup failure is logged and
     * also yields null.
     */
    public String getUserLogin(String userKey) {
        if (userKey == null || userKey.equalsIgnoreCase("null")
                || userKey.isEmpty()) {
            return null;
        }
        Set<String> searchReturnAttrs = new HashSet<String>();
        searchReturnAttrs
                .add(UserManagerConstants.AttributeName.USER_LOGIN.getId());
        User user = null;
        String userLogin = null;

        try {
            user = getUserData(userKey, false, searchReturnAttrs);
            userLogin = user.getLogin();

        } catch (Exception e) {
           logger.log("Exception "+e);
        }

        return userLogin;

    }

    /**
     * Reverse of getUserLogin: it loads the user by login, passing true to getUserData, and
     * returns the entity id. Any failure is logged and yields null.
     */
    private String getUserKey(String userLogin) {
        Set<String> searchReturnAttrs = new HashSet<String>();
        searchReturnAttrs
                .add(UserManagerConstants.AttributeName.USER_KEY.getId());
        User user = null;
        String userKey = null;

        try {
            user = getUserData(userLogin, true, searchReturnAttrs);
            userKey = user.getEntityId();
            logger.info("User Key for User Login Is ::" + userLogin + "Is -- "
                    + userKey);

        } catch (Exception e) {
            logger.log("Exception "+e);
        }

        return userKey;
    }

    /**
     * Loads the user by key, fetching only the display name. Any failure, including a null key, is
     * logged and yields null.
     */
    public String getUserDisplayName(String userKey) {
        Set<String> searchReturnAttrs = new HashSet<String>();
        searchReturnAttrs
                .add(UserManagerConstants.AttributeName.DISPLAYNAME.getId());
        User user = null;
        String userDisplayName = null;

        try {
            user = getUserData(userKey, false, searchReturnAttrs);

            userDisplayName = (String) user.getDisplayName();
        } catch (Exception e) {
            logger.log("Exception "+e);
        }
        return userDisplayName;

    }

    /**
     * Shared single-user fetch for the resolvers. getUserKey passes a login with true.
     * getUserLogin and getUserDisplayName pass a key with false.
     */
    private User getUserData(String userKey, boolean isUserLogin,
            Set<String> searchReturnAttrs) throws Exception {
        UserManager userManager = OIMClientFactory.getUserManager();
        User user = userManager.getDetails(userKey, searchReturnAttrs,
                isUserLogin);

        return user;
    }

    /**
     * Loads the organization by name, passing true, and requests only the USER_ORGANIZATION
     * attribute, whose string form is returned as the key. Any failure, including a missing
     * attribute, is logged and yields "".
     */
    private String getOrganizationKey(String organizationName) {
        String orgKeyValue = "";
        OrganizationManager orgManager = OIMClientFactory
                .getOrganizationManager();
        Organization org = null;
        try {
            Set<String> attrList = new HashSet<String>();
            attrList.add(UserManagerConstants.AttributeName.USER_ORGANIZATION
                    .getId());
            org = orgManager.getDetails(organizationName, attrList, true);

            orgKeyValue = org.getAttribute(
                    UserManagerConstants.AttributeName.USER_ORGANIZATION
                            .getId()).toString();

        } catch (OrganizationManagerException e) {
            logger.log(ADFLogger.ERROR, "OrganizationManagerException : " + e);
        } catch (Exception e) {
            logger.log(ADFLogger.ERROR,
                    "Exception while getting organization for user: " + e);
        }
        return orgKeyValue;
    }

    @Override
    public boolean isXEMode() {
        return super.isXEMode();
    }

    @Override
    public boolean isEEMode() {
        return super.isEEMode();
    }

    /**
     * Same lookup with no OperationContext; null is passed through to the user manager.
     */
    public UserAdapterBean getUserDetail(String userKey) {
        return getUserDetail(userKey, null);
    }

    /**
     * Like lookupCurrentUser, but for an arbitrary user key, and it also localizes the lock
     * status. Failures from getSearchReturnAttrs happen outside the try and surface as their own
     * OIMRuntimeException.
     */
    public UserAdapterBean getUserDetail(String userKey, OperationContext opContext) {

        UserAdapterBean oab = null;
        Set<String> srs = getSearchReturnAttrs();
        try {
            User u = OIMClientFactory.getUserManager().getDetails(userKey, srs,
                    false, opContext);

            oab = createUserAdapterBean(u);
            Map m = oab.getAttributeMap();

            Object mv = m.get(UserManagerConstants.AttributeName.DISPLAYNAME
                    .getId());

            if (mv instanceof Map) {
                String val = (String) ((Map) mv).get("base");
                m.put(UserManagerConstants.AttributeName.DISPLAYNAME.getId(),
                        val);
            }
            if (u.getAccountStatus() != null) {
                // Here the literal "0" selects Unlocked and any other non-null value selects
                // Locked, with the same labels and fallbacks that getUserAdapterBeans uses.
                if (u.getAccountStatus().equals("0")) {
                    oab.setAccountStatus(UIResourceBundleUtil
                            .getLocalizedValue("oracle.iam.ui.OIMUIBundle",
                                    "USER_ACCOUNT_STATUS_UN_LOCKED",
                                    ACCOUNT_UNLOCKED));
                } else {
                    oab.setAccountStatus(UIResourceBundleUtil
                            .getLocalizedValue("oracle.iam.ui.OIMUIBundle",
                                    "USER_ACCOUNT_STATUS_LOCKED",
                                    ACCOUNT_LOCKED));
                }
            }

        } catch (oracle.iam.platform.authz.exception.AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        } catch (NoSuchUserException e) {
            throw new OIMRuntimeException(e);
        } catch (UserLookupException e) {
            throw new OIMRuntimeException(e);
        }

        return oab;

    }

    /**
     * Expects the user to carry a STATUS attribute. A null status throws NullPointerException at
     * the first comparison. Active, Deleted, Disabled and "Disabled Until Start Date" become
     * localized labels, and any other value is kept as is.
     */
    public UserAdapterBean createUserAdapterBean(User user) {
        UserAdapterBean oab = null;
        oab = new UserAdapterBean();
        String status = null;
        status = (String) user
                .getAttribute(UserManagerConstants.AttributeName.STATUS.getId());
        if (status.equals("Active")) {
            status = UIResourceBundleUtil.getLocalizedValue(
                    "oracle.iam.ui.common.model.CommonModelBundle",
                    "oracle.iam.ui.common.model.identityStatus.active", status);
        } else if (status.equals("Deleted")) {
            status = UIResourceBundleUtil.getLocalizedValue(
                    "oracle.iam.ui.common.model.CommonModelBundle",
                    "oracle.iam.ui.common.model.identityStatus.deleted", status);
        } else if (status.equals("Disabled")) {
            status = UIResourceBundleUtil
                    .getLocalizedValue(
                            "oracle.iam.ui.common.model.CommonModelBundle",
                            "oracle.iam.ui.common.model.identityStatus.disabled",
                            status);
        } else if (status.equals("Disabled Until Start Date")) {
            status = UIResourceBundleUtil
                    .getLocalizedValue(
                            "oracle.iam.ui.common.model.CommonModelBundle",
                            "oracle.iam.ui.common.model.identityStatus.disabledUntilStartDate",
                            status);
        }
        // Writes the localized label back into the passed User. The caller's User object now holds
        // display text in STATUS rather than the raw value.
        user.setAttribute(
                UserManagerConstants.AttributeName.STATUS.getId(), status);
        oab.setIdentity(user);

        // Organization and manager names come straight from attributes already on the User. They
        // are null when the query did not return "Organization Name" or "Manager Display Name".
        oab.setOrganizationName((String) user.getAttribute(ORGANIZATION));
        oab.setUserManagerName((String) user
                .getAttribute("Manager Display Name"));
        return oab;
    }

    private void setOrgAndManagerInAdapterBean(UserAdapterBean oab) {
        String METHOD_NAME = "setOrgAndManagerInAdapterBean";

        String orgKey = null;
        String managerKey = null;
        User user = (User) oab.getIdentity();

        if (!isXEMode()) {
            Long key = (Long) user
                    .getAttribute(UserManagerConstants.AttributeName.USER_ORGANIZATION
                            .getId());
            Long Mkey = (Long) user.getAttribute(UserManagerConstants.AttributeName.MANAGER_KEY
                    .getId());
            if (key != null) {
                orgKey = String.valueOf(key);
            }
            if (Mkey != null) {
                managerKey = String.valueOf(Mkey);
            }

        } else {
            orgKey = (String) user
                    .getAttribute(UserManagerConstants.AttributeName.USER_ORGANIZATION
                            .getId());
            managerKey = (String) user.getAttribute(UserManagerConstants.AttributeName.MANAGER_KEY
                    .getId());
        }
        if (orgKey != null) {
            oab.setOrganizationName(getOrganizationName(orgKey));
        }
        String managerDisplayName = null;
        if (managerKey != null) {
            managerDisplayName = getUserDisplayName(managerKey);
            oab.setUserManagerName(managerDisplayName);
        }
        if (logger.isFine()) {
            logger.fine(CLASS_NAME, METHOD_NAME, "Manager Key: " + managerKey);
            logger.fine(CLASS_NAME, METHOD_NAME, "Manager Name: "
                    + managerDisplayName);
        }
    }

    /**
     * Stores the value in a static field, so one setting is shared by every instance and every
     * caller until the next call.
     */
    public static void setLocaleType(String localeType) {
    	logger.info("Set data provider value is ::"+localeType);
        UserDataProvider.localeType = localeType;

    }

    public static String getLocaleType() {
        return localeType;
    }
}
