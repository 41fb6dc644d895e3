/*
 * Lists the users who belong to one role and hands them to a paged UI table as UserAdapterBeans
 * that also carry an organization name and a manager login. search takes the role key and member
 * type out of the incoming criteria. It puts a usr_key criterion at the base and ANDs onto it
 * whatever criteria remain, then asks RoleManager for direct members, indirect members, or the
 * variant chosen by any other member-type string. getUserAdapterBeans then calls
 * getOrganizationName for every user and getUserLogin for each user with a manager, so each row
 * can cost up to two more server calls. isMemberDynamic answers a single user and role question on
 * its own.
 */
package oracle.iam.ui.common.model.role;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.AccessDeniedException;
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.identity.exception.OrganizationManagerException;
import oracle.iam.identity.exception.RoleManagerException;
import oracle.iam.identity.exception.UserMembershipException;
import oracle.iam.identity.orgmgmt.api.OrganizationManager;
import oracle.iam.identity.orgmgmt.vo.Organization;
import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.entitymgr.spi.entity.Searchable;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.common.model.user.UserAdapterBean;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;
import oracle.iam.ui.platform.utils.SearchCriteriaUtils;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

/**
 * The create, update, delete, exists and lookup overrides do nothing, so this provider only serves
 * reads through search.
 */
public class RoleMembersDataProvider extends
                                    AbstractDataProvider<UserAdapterBean> {
    /**
     * STARTROW is read from configParams to set the start row of the returned PagedArrayList, and
     * 0 is used when it is absent.
     */
    private static final String SEARCH_STARTROW = "STARTROW";
    private static final String SEARCH_ENDROW = "ENDROW";

    private static ADFLogger logger  = LoggerUtils.createLogger();
    /**
     * Criteria attribute whose value picks the kind of membership; it is compared without regard
     * to case against the two values below, and a missing value counts as direct.
     */
    private static final String  USER_MEMBER_TYPE = "User Member Type";
    private static final String  USER_MEMBER_TYPE_DIRECT = "direct";
    private static final String  USER_MEMBER_TYPE_INDIRECT = "indirect";

    @Override
    public void create(UserAdapterBean e) {
        //no-op
    }

    @Override
    public void update(UserAdapterBean e) {
        //no-op
    }

    @Override
    public void delete(UserAdapterBean e) {
        //no-op
    }

    @Override
    public boolean exists(UserAdapterBean e) {
        return false;
    }

    @Override
    public UserAdapterBean lookup(UserAdapterBean mab) {
        return null;
    }
    
    /**
     * A null role key gives an empty page with start 0 and count 0 before any server call.
     * Otherwise the result is a PagedArrayList whose total is -1. Member attributes come from the
     * configuration service's searchable USER attributes, not from retAttrs.
     */
    public List<UserAdapterBean> search(SearchCriteria searchCriteria, 
                                        Set<String> retAttrs,
                                        HashMap<String, Object> configParams) {
    
        logger.info("Config params:" + configParams);
        
        String roleKey = getCriteriaValue(searchCriteria,RoleManagerConstants.ROLE_KEY);
        String memberType = getCriteriaValue(searchCriteria,USER_MEMBER_TYPE);
        if(memberType == null)
            memberType = USER_MEMBER_TYPE_DIRECT;
        if(roleKey == null)
            return new PagedArrayList(new ArrayList(), 0, 0);
        
        RoleManager roleManager = OIMClientFactory.getRoleManager();
        ConfigManager configManager =
            OIMClientFactory.getConfigManager();
        // Any of the three configuration failures is rethrown unchecked as OIMRuntimeException, so
        // no member search runs.
        Set<String> searchReturnAttrs = new HashSet<String>();
        List<String> searchTableAttrs = new ArrayList<String>();
        try {
            searchTableAttrs =
                    configManager.getSearchableAttributes(Constants.Entity.USER);
            for(String attr : searchTableAttrs){
                searchReturnAttrs.add(attr);
            }
        } catch (NoSuchEntityException nse){
            throw new OIMRuntimeException(nse);
        } catch (AccessDeniedException ad){
            throw new OIMRuntimeException(ad);
        } catch (ConfigManagerException cme){
            throw new OIMRuntimeException(cme);
        }
        SearchCriteria oimCriteria = null;
        // Base criterion on usr_key that the remaining filters are ANDed onto: with isXEMode()
        // true it compares usr_key to "*" with EQUAL, otherwise it matches usr_key >= 0.
        if (isXEMode()) {
            oimCriteria = new SearchCriteria("usr_key", "*", SearchCriteria.Operator.EQUAL); 
        } else {
            oimCriteria = new SearchCriteria("usr_key", new Integer(0), SearchCriteria.Operator.GREATER_EQUAL); 
        }
        // The criteria handed in beside the role key and member type (a key looked up, a filter) narrow the members.
        SearchCriteria userCriteria = searchCriteria;
        // Each pass strips one control attribute and keeps the "modified" tree from the returned
        // map; once the result is null, later passes stay null and no extra filter is ANDed on.
        for (String name : new String[] {RoleManagerConstants.ROLE_KEY, USER_MEMBER_TYPE})
            userCriteria = userCriteria == null ? null : SearchCriteriaUtils.removeCriteria(userCriteria, name).get("modified");
        if (userCriteria != null)
            oimCriteria = new SearchCriteria(oimCriteria, userCriteria, SearchCriteria.Operator.AND);
        // getTotalRowCount returns -1, which passes the check below, so the member query always
        // runs and the page reports -1 as its total.
        long totalRows = getTotalRowCount(roleKey, oimCriteria, roleManager,memberType); 
        List results = new ArrayList();
        // Defaults (display name, ascending) are built only when the caller passed no params; a
        // caller-supplied map is passed through as is, with or without a sort.
        if (configParams == null) {
            configParams = new HashMap<String, Object>();
            configParams.put("SORTEDBY", UserManagerConstants.AttributeName.DISPLAYNAME.getId());
            configParams.put("SORTORDER", Searchable.SortOrder.ASCENDING);
        }
        if (totalRows > 0 || totalRows == -1) {
            try {
                // "direct" passes false as the last getRoleMembers argument, "indirect" calls
                // getRoleIndirectMembers, and any other string passes true; because case is
                // ignored, "DIRECT" also matches.
                if(memberType.equalsIgnoreCase(USER_MEMBER_TYPE_DIRECT)){
                    results = roleManager.getRoleMembers(roleKey, oimCriteria, searchReturnAttrs, configParams,false);
                } else if(memberType.equalsIgnoreCase(USER_MEMBER_TYPE_INDIRECT)){
                    results = roleManager.getRoleIndirectMembers(roleKey, oimCriteria, searchReturnAttrs, configParams);
                }else{
                    results = roleManager.getRoleMembers(roleKey, oimCriteria, searchReturnAttrs, configParams,true);
                }
            } catch (oracle.iam.platform.authz.exception.AccessDeniedException e) {
                logger.log(ADFLogger.ERROR, "getUserMemberships: " + e);
            } catch (RoleManagerException e) {
                logger.log(ADFLogger.ERROR, "getUserMemberships: " + e);
                throw new OIMRuntimeException(e);
            }
        }
        return getUserAdapterBeans(configParams, results, totalRows); 
    }


    /**
     * Returns -1 without querying, and the caller passes that on as the PagedArrayList total.
     */
    private long getTotalRowCount(String roleKey, SearchCriteria criteria, RoleManager roleManager,String memberType){
        return -1; 
    } 

    /**
     * Returns the organization's "Organization Name" attribute. Any exception, including one
     * raised when the lookup gives no organization, is logged and leaves the empty string as the
     * result; the result is null if the attribute is absent.
     */
    public String getOrganizationName(String orgKey) {
        String organizationName = "";
        OrganizationManager orgManager = OIMClientFactory.getOrganizationManager();
        Organization org = null;
        try {
            org = orgManager.getDetails(orgKey, null, false);
            HashMap<String, Object> orgAttributes = org.getAttributes();
            organizationName = (String)orgAttributes.get("Organization Name");
        } catch (OrganizationManagerException e) {
            logger.log(ADFLogger.ERROR, e.getMessage() + e);
        }catch (Exception e){
            logger.log(ADFLogger.ERROR, e.getMessage() + e);
        }
        return organizationName;
    }

    /**
     * Asks only for "User Login"; on any failure it logs and returns null, which then becomes the
     * bean's manager name.
     */
    public String getUserLogin(String userKey) {
         UserManager userManager = OIMClientFactory.getUserManager();
         Set<String> searchReturnAttrs = new HashSet<String>();
         searchReturnAttrs.add("User Login");
         User user = null;
         String userLogin = null;
         try {
            user = userManager.getDetails(userKey, searchReturnAttrs, false);
            userLogin = user.getLogin();
         }catch (Exception e){
            logger.log(ADFLogger.ERROR, e.getMessage() + e);
         }
         return userLogin;
    }

    /**
     * search passes a raw List here that is read as User objects; a null list gives an empty page.
     */
    private List<UserAdapterBean> getUserAdapterBeans (HashMap<String, Object> configParams, List<User> results, long totalRowCount) { 
        if (results == null) 
            results = new ArrayList<User>(); 
     
        List<UserAdapterBean> retVal = new ArrayList<UserAdapterBean>(); 
        for (User user : results) { 
            UserAdapterBean uab = new UserAdapterBean(); 
            uab.setIdentity(user); 
            String orgKey = null;
            String managerKey = null;
            // When isXEMode() is false the keys arrive as Long and are concatenated into strings,
            // so a null act_key becomes the text "null" before the lookup. When it is true they
            // are cast straight from String.
            if (!isXEMode()) {
                Long key = (Long)user.getAttribute("act_key");
                Long Mkey = (Long)user.getAttribute("usr_manager_key");
                orgKey = "" + key;
                if (Mkey != null)
                    managerKey = "" + Mkey;
            } else {
                orgKey = (String)user.getAttribute("act_key");
                managerKey =(String)user.getAttribute("usr_manager_key");
            }
            uab.setOrganizationName(getOrganizationName(orgKey));
            // Users with no manager key skip the second lookup, so their manager name stays unset.
            if(managerKey != null){
                uab.setUserManagerName(getUserLogin(managerKey));
            }
            retVal.add(uab);
        } 
        int startRow = 0; 
        if (configParams != null && configParams.get(SEARCH_STARTROW) != null) 
            startRow = (Integer)configParams.get(SEARCH_STARTROW); 
       return new PagedArrayList (retVal, startRow, totalRowCount); 
    } 

    /* Returns indicator returns if it is dynamically or statically assigned user */

    public boolean isMemberDynamic(String roleKey, String useKey) {
        // The result starts as false and is replaced only by the server's answer; an access denial
        // or a membership error is caught, and the caller then gets false.
        boolean returnVal = false;
        RoleManager roleManager = OIMClientFactory.getRoleManager();
        try {
            returnVal = roleManager.isRoleDynamicallyGranted(roleKey, useKey);
        } catch (oracle.iam.platform.authz.exception.AccessDeniedException e) {
            OIMRuntimeException oe = new OIMRuntimeException(e);
        } catch (UserMembershipException e){
            OIMRuntimeException oe = new OIMRuntimeException(e);
        }
        return returnVal;
    }
}
