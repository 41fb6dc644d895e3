/*
 * Builds a list of a manager's direct reports as adapter beans for display. search reads an
 * optional user key from the criteria. When the key is present, it asks the user manager for users
 * whose manager key equals it. Otherwise it asks the self-service API for the logged-in user's
 * directs. Both requests are sorted by display name. generateAdapterBeans then filters those users
 * by an optional display-name pattern, and addUserToResults copies each match into a bean. create,
 * update, delete, exists and lookup only log.
 */
package oracle.iam.ui.common.model.directreports;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

// ---------------------------------------------------------------------
// ---    File:  DirectReportsDataProvider.java
// ---------------------------------------------------------------------

public class DirectReportsDataProvider 
extends AbstractDataProvider<DirectReportsAdapterBean> {

    private static final long serialVersionUID = 1L;
    /**
     * Keys for the search-parameter map passed to the user searches; of these, only
     * SEARCH_SORTEDBY is set here, with the display name attribute.
     */
    public static final String SEARCH_STARTROW = "STARTROW";
    public static final String SEARCH_ENDROW = "ENDROW";
    public static final String SEARCH_SORTEDBY = "SORTEDBY";
    public static final String SEARCH_SORTORDER = "SORTORDER";
    
    /**
     * User attribute names that addUserToResults reads from each returned User to fill the bean.
     */
    public static final String DISPLAY_NAME = "Display Name";
    public static final String TELEPHONE_NUMBER = "Telephone Number";
    public static final String FIRST_NAME = "First Name";
    public static final String MIDDLE_NAME = "Middle Name";
    public static final String LAST_NAME = "Last Name";
    public static final String ORGANIZATION_NAME = "Organization Name";
    public static final String ACT_KEY = "act_key";
    public static final String COUNTRY = "Country";
    public static final String XELLERATE_TYPE = "Xellerate Type";
    public static final String ROLE = "Role";
    public static final String EMAIL = "Email";
    public static final String START_DATE = "Start Date";
    public static final String END_DATE = "End Date";
    public static final String STATUS = "Status";
    public static final String USER_LOGIN = "User Login";
    /**
     * Manager-key attribute that is matched against a given usr_key to find that user's directs.
     */
    public static final String USER_MANAGER_KEY = "usr_manager_key";
    
    /**
     * Labels stored on the bean from the user's account status.
     */
    public static final String ACCOUNT_LOCKED = "Locked";
    public static final String ACCOUNT_UNLOCKED = "Unlocked";
    
    private static ADFLogger logger = LoggerUtils.createLogger();
    
    public DirectReportsDataProvider() {
        super();
    }

    /**
     * Any failure is logged and rethrown wrapped in OIMRuntimeException, including a usr_key that
     * is not a number. An empty list is returned when there are no directs.
     */
    public List<DirectReportsAdapterBean> search(SearchCriteria searchCriteria, 
                                                 Set retAttrs, 
                                                 HashMap configParams) throws OIMRuntimeException {
        logger.info(this.getClass() + "::search");
        AuthenticatedSelfService service = OIMClientFactory.getAuthenticatedSelfService();
        Set<String> returnAttributes = new HashSet<String>();
        returnAttributes.add(DISPLAY_NAME);
        returnAttributes.add(TELEPHONE_NUMBER);
        returnAttributes.add(FIRST_NAME);
        returnAttributes.add(MIDDLE_NAME);
        returnAttributes.add(LAST_NAME);
        returnAttributes.add(ACT_KEY);
        returnAttributes.add(COUNTRY);
        returnAttributes.add(XELLERATE_TYPE);
        returnAttributes.add(ROLE);
        returnAttributes.add(EMAIL);
        returnAttributes.add(START_DATE);
        returnAttributes.add(END_DATE);
        returnAttributes.add(STATUS);
        returnAttributes.add(USER_LOGIN);
        HashMap<String, Object> searchParameters = new HashMap<String, Object>();
        searchParameters.put(SEARCH_SORTEDBY, DISPLAY_NAME);
        List<User> users = null;
        List<DirectReportsAdapterBean> resultBeans = new ArrayList<DirectReportsAdapterBean>();
        try {
            // The value is trimmed and parsed as a Long. A null or blank value leaves usr_key
            // null, which selects the logged-in user's directs.
            String userKey = getCriteriaValue(searchCriteria, "usr_key");
            Long usr_key = null;
            if (userKey != null && userKey.trim().length() > 0) {
                usr_key = new Long(userKey.trim());
            }
            int userSize = 0;
            // Call different API based on whether the usr_key is passed or not
            if (usr_key != null) {
                logger.info("Getting Direct Reports for usr_key : " + usr_key);
                UserManager userManager = OIMClientFactory.getUserManager();
                // Directs of another user are those whose usr_manager_key equals that user's key;
                // for example, key 42 returns every user whose manager key is 42.
                SearchCriteria userCriteria = new SearchCriteria(USER_MANAGER_KEY, 
                                                                 usr_key, 
                                                                 SearchCriteria.Operator.EQUAL);
                users = userManager.search(userCriteria, null, searchParameters);
                userSize = users.size();
                logger.info("Got " + userSize + " Directs for usr_key : " + usr_key);
            }
            else {
                logger.info("Getting Direct Reports for the current logged-in user");
                users = service.getMyDirects(null, searchParameters);
                userSize = users.size();
                logger.info("Got " + userSize + " Directs for the current logged-in user");
            }
            // Display-name filtering runs only when users were found; otherwise the empty list
            // created above is returned.
            if (userSize > 0) {
                String searchString = 
                    getCriteriaValue(searchCriteria, "displayName");
                resultBeans = generateAdapterBeans(users, searchString);
            }
        } catch (Exception ex) {
            logger.log(ADFLogger.ERROR, "Exception : " + ex);
            throw new OIMRuntimeException(ex);
        }
        logger.info("Returning " + resultBeans.size() + " results");
        return resultBeans;
    }

    @Override
    public void create(DirectReportsAdapterBean e) {
        logger.info(this.getClass() + "::create");
    }

    @Override
    public void update(DirectReportsAdapterBean e) {
        logger.info(this.getClass() + "::update");
    }

    @Override
    public void delete(DirectReportsAdapterBean e) {
        logger.info(this.getClass() + "::delete");
    }

    @Override
    public boolean exists(DirectReportsAdapterBean e) {
        logger.info(this.getClass() + "::exists");
        return false;
    }

    @Override
    public DirectReportsAdapterBean lookup(DirectReportsAdapterBean mab) {
        logger.info(this.getClass() + "::lookup");
        return null;
    }
    
    /**
     * Filters users by display name, ignoring case. After normalizing, a null, blank, "*" or
     * "null" string returns every user, and so does a Query-By-Example string. A string starting
     * with "*" matches anywhere in the name. Otherwise the string must match the start of the
     * name, after one trailing "*" is removed. Example: "*smi" becomes "smi" and matches "John
     * Smith"; "Jo*" becomes "Jo" and matches "John Smith" but not "Mary Jones".
     */
    public List<DirectReportsAdapterBean> generateAdapterBeans(List<User> users, 
                                                               String searchString) {
        logger.info(this.getClass() + "::generateAdapterBeans");
        List<DirectReportsAdapterBean> beans = new ArrayList<DirectReportsAdapterBean>();
        if (users != null && users.size() > 0) {
            // Normalizing first turns a string containing "%" into null and strips a surrounding
            // pair of asterisks, so the checks below see the reduced string.
            searchString = normalizeSearchString(searchString);
            if (searchString != null && searchString.trim().length() > 0 && 
                !"*".equals(searchString.trim()) && !"null".equalsIgnoreCase(searchString)) {
                // Return only the users whose display name matches the search string
                logger.info("Sorting Directs based on search string : " + 
                            searchString);
                if (searchString.startsWith("*")) {
                    // Search string starts with an '*'
                    searchString = searchString.substring(1);
                    searchString = searchString.trim();
                    logger.info("Modified search string to : " + searchString);
                    for (User user: users) {
                        if (user.getDisplayName().toLowerCase().contains(searchString.toLowerCase())) {
                            addUserToResults(user, beans);
                        }
                    }
                }
                else {
                    // Check if the searchString ends with an '*'
                    if (searchString.endsWith("*")) {
                        // Removes the last asterisk and everything after it, which here is only
                        // that asterisk, because the string ends with it.
                        int asteriskIndex = searchString.lastIndexOf("*");
                        searchString = searchString.substring(0, asteriskIndex);
                        searchString = searchString.trim();
                        logger.info("Modified search string to : " + searchString);
                    }
                    for (User user: users) {
                        if (user.getDisplayName().toLowerCase().startsWith(searchString.toLowerCase())) {
                            addUserToResults(user, beans);
                        }
                    }
                }
            }
            else {
                // Return all users in the beans variable
                logger.info("Search string is either Null, * or search method is called from 'Query By Example', so returning all Directs");
                // All users are included in the order the search returned them.
                for (User user: users) {
                    addUserToResults(user, beans);
                }
            }
        }
        else {
            logger.info("No Directs for the logged-in user, returning 0 results");
        }
        return beans;
    }
    
    /**
     * Copies the user's attributes into a new bean and appends it to the caller's list. Dates are
     * converted to the ADF domain type, and the user's id becomes the bean's usr_key.
     */
    public void addUserToResults(User user, List<DirectReportsAdapterBean> beans) {
        logger.info(this.getClass() + "::addUserToResults");
        DirectReportsAdapterBean bean = new DirectReportsAdapterBean();
        String displayName = (String) user.getAttribute(DISPLAY_NAME);
        String firstName = (String) user.getAttribute(FIRST_NAME);
        String lastName = (String) user.getAttribute(LAST_NAME);
        String organization = (String) user.getAttribute(ORGANIZATION_NAME);
        String telephoneNumber = (String) user.getAttribute(TELEPHONE_NUMBER);
        String middleName = (String) user.getAttribute(MIDDLE_NAME);
        String email = (String) user.getAttribute(EMAIL);
        String location = (String) user.getAttribute(COUNTRY);
        String userType = (String) user.getAttribute(ROLE);
        Date startDate = (Date) user.getAttribute(START_DATE);
        Date endDate = (Date) user.getAttribute(END_DATE);
        String oimUserType = (String) user.getAttribute(XELLERATE_TYPE);
        String status = (String) user.getAttribute(STATUS);
        String userLogin = (String) user.getAttribute(USER_LOGIN);
        // The account status stays unset when the user has none. "0" maps to Unlocked, and any
        // other value maps to Locked.
        if (user.getAccountStatus() != null) {
            if (user.getAccountStatus().equals("0")) {
                bean.setAccountStatus(ACCOUNT_UNLOCKED);
            }
            else {
                bean.setAccountStatus(ACCOUNT_LOCKED);
            }
        }
        logger.info("Entity Id: " + user.getEntityId() + " Id: " + user.getId());
        bean.setDisplayName(displayName);
        bean.setFirstName(firstName);
        bean.setLastName(lastName);
        bean.setOrganization(organization);
        bean.setTelephoneNumber(telephoneNumber);
        bean.setMiddleName(middleName);
        bean.setEmail(email);
        bean.setCountry(location);
        bean.setRole(userType);
        bean.setStartDate(ConvertDateType(startDate));
        bean.setEndDate(ConvertDateType(endDate));
        bean.setOimUserType(oimUserType);
        bean.setStatus(status);
        bean.setUserLogin(userLogin);
        bean.setUsr_key(user.getId());
        beans.add(bean);
    }
    
    /**
     * Trims the string, and returns null when it contains "%", which marks a Query-By-Example
     * search. A string of two or more characters that starts and ends with "*" loses both, so
     * "*ann*" gives "ann" and "**" gives an empty string. Null, blank or "null" input is returned
     * unchanged and untrimmed.
     */
    public String normalizeSearchString(String searchString) {
        logger.info(this.getClass() + "::normalizeSearchString");
        if (searchString != null && searchString.trim().length() > 0 && 
            !"null".equalsIgnoreCase(searchString)) {
            searchString = searchString.trim();
            if (searchString.contains("%")) {
                // Search was done through 'Query By Example', so return null
                searchString = null;
            }
            else if (searchString.length() > 1 && searchString.startsWith("*") && 
                     searchString.endsWith("*")) {
                int endIndex = searchString.lastIndexOf("*");
                searchString = searchString.substring(1, endIndex);
            }
        }
        return searchString;
    }
    
    /**
     * Converts through java.sql.Date using the same millisecond time value; a null date gives
     * null.
     */
    private oracle.jbo.domain.Date ConvertDateType(java.util.Date date) {
        oracle.jbo.domain.Date dateRequested = null;
        logger.info("Request Creation Date is : " + date);
        if (date != null) {
            java.sql.Date sqlDate = new java.sql.Date(date.getTime());
            dateRequested = new oracle.jbo.domain.Date(sqlDate);
        }
        return dateRequested;
    }
}
