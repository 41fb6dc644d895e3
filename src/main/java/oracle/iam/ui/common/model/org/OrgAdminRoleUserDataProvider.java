/*
 * Backs a list of the users who hold one admin role in one organization scope. search reads the
 * organization key and role name from the criteria, asks AdminRoleService for one page of
 * memberships and loads each member through UserManager into a bean; update rewrites the
 * hierarchical-scope flag of the matching membership, and delete removes the user's memberships in
 * the scope when the bean's revoke flag is set. Each operation looks memberships up again by
 * organization key and role name, so the bean's role ID is carried along but not used for lookups.
 * create only logs, exists reports false and lookup returns null.
 */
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
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.identity.exception.NoSuchUserException;
import oracle.iam.identity.exception.UserLookupException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.authopss.vo.AdminRoleMembership;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platformservice.api.AdminRoleService;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

/**
 * <STRONG>OrgAdminRoleUserDataProvider</STRONG> class works with users assigned to an admin role in an organization scope:
 * it searches the members, updates their hierarchical scope and revokes their memberships.
 * 
 */
public class OrgAdminRoleUserDataProvider extends AbstractDataProvider<OrgAdminRoleUserAdapterBean> {
    /**
     * Key in configParams for the page's first row; search stores its value as a string before
     * calling the service.
     */
    public static final String SEARCH_STARTROW = "STARTROW";
    /**
     * Key for the page's end row, handled the same way as SEARCH_STARTROW.
     */
    public static final String SEARCH_ENDROW = "ENDROW";
    private static ADFLogger logger = LoggerUtils.createLogger();
    @SuppressWarnings("compatibility:2987268749974753471")
    private static final long serialVersionUID = 1L;

    public OrgAdminRoleUserDataProvider() {
        super();
    }

    @Override
    public void create(OrgAdminRoleUserAdapterBean adapterBean) {
        logger.info("Create Method :: " + this.getClass());
        // Does nothing no creation of memberships allowed
    }

    /**
     * Update only changes the hierarchical scope; the revoke flag logged here is acted on by
     * delete.
     */
    @Override
    public void update(OrgAdminRoleUserAdapterBean adapterBean) {
        logger.info("Revoke Value" + adapterBean.getRevokeUser());
        updateMembership(adapterBean);
    }

    /**
     * Lists every membership of the role in the scope and loads each membership's user. When that
     * login matches the bean's user ignoring case, and the scope ID matches the organization key,
     * it sets the membership's hierarchical scope from includeHierarchy and saves it. Nothing
     * happens when roleName is null.
     */
    private void updateMembership(OrgAdminRoleUserAdapterBean adapterBean) {
        logger.info("Update Membership Method :: " + this.getClass());
        UserManager usrMgr = OIMClientFactory.getUserManager();
        String roleId = adapterBean.getRoleId();
        logger.info("Updating members for Role Id :: " + roleId);
        String roleName = adapterBean.getRoleName();

        HashMap<String, Object> configParams = new HashMap<String, Object>();
        // No row bounds are set, so every membership is searched.
        AdminRoleService admSrvc = OIMClientFactory.getAdminRoleService();
        // The bean's identity must be a non-null User; otherwise the cast or the next line throws.
        User user = (User)adapterBean.getIdentity();
        logger.info("User :: " + user.getLogin() + " is updated.");
            String orgKey = adapterBean.getOrgKey();
            if (roleName != null) {
                List<AdminRoleMembership> roleMemberships =
                    admSrvc.listMembershipsInScope(orgKey, roleName, false, configParams);
                if (roleMemberships != null && roleMemberships.size() != 0) {
                    for (AdminRoleMembership roleMembership : roleMemberships) {
                        String userId = roleMembership.getUserId();
                        // Stays empty if the lookup fails, so that membership matches only a user
                        // whose login is also empty.
                        String selectedUserLogin = "";
                        try {            
                            User selectedUser = usrMgr.getDetails(userId, null, false);
                            selectedUserLogin = selectedUser.getLogin();
                        }
                        catch(Exception f){
							//Do nothing
                        }
                        // Both the login and the scope ID must match, ignoring case; a null orgKey
                        // throws NullPointerException here once any membership is returned.
                        if (user.getLogin().equalsIgnoreCase(selectedUserLogin) && orgKey.equalsIgnoreCase(roleMembership.getScopeId())) {
                            roleMembership.setHierarchicalScope(adapterBean.getIncludeHierarchy());
                            // Saved per matching membership, so several matches each get a
                            // separate service call.
                            admSrvc.updateRoleMemberships(roleMembership);
                        }
                    }
                }
            } 
        
    }

    @Override
    public void delete(OrgAdminRoleUserAdapterBean adapterBean) {
        logger.info("Delete Method :: " + this.getClass());
        // This is where the revocation of the memberships will happen
        revokeMemberShip(adapterBean);
    }

    @Override
    public boolean exists(OrgAdminRoleUserAdapterBean adapterBean) {
        logger.info("Exists Method :: " + this.getClass());
        return false;
    }

    @Override
    public OrgAdminRoleUserAdapterBean lookup(OrgAdminRoleUserAdapterBean adapterBean) {
        return null;
    }

    /**
     * Builds the attribute set, fills default page bounds, reads four criteria values, then
     * fetches one page of memberships and turns each into a bean. Without both orgKey and roleName
     * in the criteria it returns an empty, immutable list.
     */
    public List<OrgAdminRoleUserAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs,
                                                    HashMap<String, Object> configParams) {
        logger.info("Search Method :: " + this.getClass());

        AdminRoleService admRoleSrvc = OIMClientFactory.getAdminRoleService();
        ConfigManager configMgr = OIMClientFactory.getConfigManager();
        List<String> tableAttributes = new ArrayList<String>();
        Set<String> searchReturnAttrs = new HashSet<String>();
        long totalRowCount = 0;
        try {
            // The searchable user attributes become the attributes loaded for each member; any
            // configuration failure aborts the search unchecked.
            tableAttributes = configMgr.getSearchableAttributes(Constants.Entity.USER);
            for (String attr : tableAttributes) {
                searchReturnAttrs.add(attr);
            }
        }
        catch (NoSuchEntityException e) {
            throw new OIMRuntimeException(e);
        }
        catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        }
        catch (ConfigManagerException e) {
            throw new OIMRuntimeException(e);
        }

        logger.info("Config Params :: " + configParams);

        // Defaults are filled only when both bounds are absent, and the caller's map is changed in
        // place; a single bound passed alone is completed further down.
        if (configParams != null && configParams.get(SEARCH_STARTROW) == null &&
            configParams.get(SEARCH_ENDROW) == null) {
            configParams.put(SEARCH_STARTROW, 0);
            configParams.put(SEARCH_ENDROW, 25);
        }
        // Each criteria value is cast as it comes, so a non-String orgKey, roleId or roleName, or
        // a non-Boolean includeHierarchy, throws ClassCastException.
        Object scopeIdObject = getCriteriaAttrValue(searchCriteria, new String[] { "orgKey" });
        String scopeId = null;
        if (scopeIdObject != null) {
            scopeId = (String)scopeIdObject;
        }
        logger.info("Scope ID retrieved as :: " + scopeId);

        Object roleIdObject = getCriteriaAttrValue(searchCriteria, new String[] { "roleId" });
        String roleId = null;
        if (roleIdObject != null) {
            roleId = (String)roleIdObject;
        }

        String roleName = null;
        Object roleNameObject = getCriteriaAttrValue(searchCriteria, new String[] { "roleName" });

        if (roleNameObject != null) {
            roleName = (String)roleNameObject;
        }
        logger.info("Role Name retrieved as :: " + roleName);

        Object includeHierarchyObject = getCriteriaAttrValue(searchCriteria, new String[] { "includeHierarchy" });
        boolean includeHierarchy = false;
        if (includeHierarchyObject != null) {
            includeHierarchy = (Boolean)includeHierarchyObject;
        }
        logger.info("includeHierarchy value retrieved as ::" + includeHierarchy);

        List<OrgAdminRoleUserAdapterBean> beanList = new ArrayList<OrgAdminRoleUserAdapterBean>();
        // roleId may be null; it is only copied onto the beans.
        if (scopeId != null && roleName != null) {
            // The admin role service expects the row bounds as strings
            if (configParams != null) {
                // Example: bounds 25 and 50 given as Integers become "25" and "50"; a map the
                // caller passed empty got 0 and 25 above and now holds "0" and "25".
                if (configParams.get(SEARCH_STARTROW) != null) {
                    configParams.put(SEARCH_STARTROW, configParams.get(SEARCH_STARTROW).toString());
                } else {
                    configParams.put(SEARCH_STARTROW, "0");
                }
                if (configParams.get(SEARCH_ENDROW) != null) {
                    configParams.put(SEARCH_ENDROW, configParams.get(SEARCH_ENDROW).toString());
                }
                else {
                    configParams.put(SEARCH_ENDROW, "25");
                }
            }
            else {
                // A null map is replaced by a local one holding bounds "0" and "25", which the
                // caller never sees.
                configParams = new HashMap<String, Object>();
                configParams.put(SEARCH_STARTROW, "0");
                configParams.put(SEARCH_ENDROW, "25");
            }
            List<AdminRoleMembership> roleMemberships =
                admRoleSrvc.listMembershipsInScope(scopeId, roleName, false, configParams);
            if (roleMemberships != null && roleMemberships.size() != 0) {
                logger.info("Admin Role Memberships found as :: " + roleMemberships);
                for (AdminRoleMembership roleMembership : roleMemberships) {
                    OrgAdminRoleUserAdapterBean bean = new OrgAdminRoleUserAdapterBean();
                    // createBean fills and returns the same bean; the role and scope are then
                    // copied from the search values, not from the membership.
                    bean = createBean(bean, roleMembership, searchReturnAttrs);
                    bean.setRoleId(roleId);
                    bean.setOrgKey(scopeId);
                    bean.setRoleName(roleName);
                    // A bean equal to one already listed, by the bean's equals, is skipped.
                    if (!beanList.contains(bean)) {
                        beanList.add(bean);
                    }
                }
            }
            int startRow = 0;

            if (configParams != null && configParams.get(SEARCH_STARTROW) != null) {
                // Parsed back from the string stored above; a non-numeric bound throws
                // NumberFormatException.
                startRow = Integer.parseInt(configParams.get(SEARCH_STARTROW).toString());
            }
            // The service is asked for one range of rows, so the number of all members is not known
            // here: -1.
            totalRowCount = -1;
            // Example: with STARTROW "25", PagedArrayList gets the beans, start row 25 and count
            // -1.
            return new PagedArrayList<OrgAdminRoleUserAdapterBean>(beanList, startRow, totalRowCount);
        }
        return Collections.emptyList();
    }

    /**
     * Loads the member by ID with the given attributes, sets it as the bean's identity and copies
     * the membership's hierarchical-scope flag, then returns the same bean. Any lookup failure
     * becomes OIMRuntimeException and ends the whole search.
     */
    private OrgAdminRoleUserAdapterBean createBean(OrgAdminRoleUserAdapterBean bean,
                                                   AdminRoleMembership roleMembership,
                                                   Set<String> searchReturnAttrs) {
        String userId = roleMembership.getUserId();
        UserManager usrMgr = OIMClientFactory.getUserManager();
        try {
            User user = usrMgr.getDetails(userId, searchReturnAttrs, false);
            bean.setIdentity(user);
            bean.setIncludeHierarchy(roleMembership.isHierarchicalScope());
            return bean;
        }
        catch (NoSuchUserException e) {
            throw new OIMRuntimeException(e);
        }
        catch (UserLookupException e) {
            throw new OIMRuntimeException(e);
        }
        catch (Exception e) {
            throw new OIMRuntimeException(e);
        }
    }
    
    private OrgAdminRoleUserAdapterBean fillDummyData(String userId,UserManager usrMgr,OrgAdminRoleUserAdapterBean bean){
        
        try {            
            User user = usrMgr.getDetails(userId, null, false);
            bean.setIdentity(user);
            return bean;
        }
        catch (NoSuchUserException e) {
            throw new OIMRuntimeException(e);
        }
        catch (UserLookupException e) {
            throw new OIMRuntimeException(e);
        }
        catch (Exception e) {
            throw new OIMRuntimeException(e);
        }
    }

    /**
     * Returns the user's login, or an empty string when the lookup throws for any reason,
     * including a NullPointerException from a null user.
     */
    private String loginOf(UserManager usrMgr, String userId) {
        try {
            return usrMgr.getDetails(userId, null, false).getLogin();
        }
        catch (Exception e) {
            return "";
        }
    }

    /**
     * Removes the bean user's memberships of the role in the organization scope, scanning two
     * lists fetched with the third argument set to true and then to false. Unlike update, it does
     * not compare the scope ID, and nothing is removed unless revokeUser is true. Nothing happens
     * when roleName is null.
     */
    private void revokeMemberShip(OrgAdminRoleUserAdapterBean adapterBean) {
        logger.info("Update Membership Method :: " + this.getClass());
        String roleId = adapterBean.getRoleId();
        logger.info("Updating members for Role Id :: " + roleId);
        String roleName = adapterBean.getRoleName();

        HashMap<String, Object> configParams = new HashMap<String, Object>();
        UserManager usrMgr = OIMClientFactory.getUserManager();
        // Like update, no row bounds are set, so every membership of each list is looked at.
        AdminRoleService admSrvc = OIMClientFactory.getAdminRoleService();
        // Must be a non-null User, as in updateMembership.
        User user = (User)adapterBean.getIdentity();
        logger.info("User :: " + user.getLogin() + " is updated.");
            String orgKey = adapterBean.getOrgKey();
            if (roleName != null) {
                
                List<AdminRoleMembership> roleMemberships =
                    admSrvc.listMembershipsInScope(orgKey, roleName, true, configParams);
                if (roleMemberships != null && roleMemberships.size() != 0) {
                    for (AdminRoleMembership roleMembership : roleMemberships) {
                        String userId = roleMembership.getUserId();
                        // Like update, the membership's user is loaded and its login compared,
                        // ignoring case.
                        if (user.getLogin().equalsIgnoreCase(loginOf(usrMgr, userId)) && adapterBean.getRevokeUser()) {
                            // Reached only when the login matches and revokeUser is true; a null
                            // revokeUser with a matching login throws NullPointerException during
                            // unboxing.
                            boolean result = admSrvc.removeAdminRoleMembership(roleMembership);
                            logger.info("Role Membership removed successfully :: " + result);
                        }
                    }
                }
                
                roleMemberships =
                    admSrvc.listMembershipsInScope(orgKey, roleName, false, configParams);
                if (roleMemberships != null && roleMemberships.size() != 0) {
                    for (AdminRoleMembership roleMembership : roleMemberships) {
                        String userId = roleMembership.getUserId();
                        // Same test as in the first loop; each removal's boolean result is only
                        // logged, so a false result does not stop the loop.
                        if (user.getLogin().equalsIgnoreCase(loginOf(usrMgr, userId)) && adapterBean.getRevokeUser()) {
                            boolean result = admSrvc.removeAdminRoleMembership(roleMembership);
                            logger.info("Role Membership removed successfully :: " + result);
                        }
                    }
                }
                
            } 
        
    }

}
