/*
 * Builds JAAS Subjects and attribute maps for authorization checks. A Subject gets one
 * WLSGroupImpl principal per admin role membership, or a fallback role when there are none, and a
 * "user:"-prefixed WLSUserImpl principal last. getSecurityAdminScopeMap builds the subject-side
 * map of scoped organization keys. getSecurityTargetEntityMap builds the target-side map, and
 * updateEnvMapWithTopHierarchy expands an existing map with full chains and then merges the target
 * map into it. Shared state is the platform Cache, whose string keys are rebuilt by
 * clearSubjectCacheForUser, and a static action map that is filled on first use.
 */
package oracle.iam.platform.authopss.util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.security.auth.Subject;

import oracle.iam.platform.Platform;
import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.authopss.exception.AccessDeniedException;
import oracle.iam.platform.authopss.exception.InitializationErrorException;
import oracle.iam.platform.authopss.impl.__;
import oracle.iam.platform.authopss.spi.OrganizationManagerProvider;
import oracle.iam.platform.authopss.spi.RequestContextResolver;
import oracle.iam.platform.authopss.spi.UserManagerProvider;
import oracle.iam.platform.authopss.vo.AdminRoleMembership;
import oracle.iam.platform.authopss.vo.EntityPublication;
import oracle.iam.platform.authopss.vo.OperationContext;
import oracle.iam.platform.context.ContextManager;
import oracle.iam.platform.pluginframework.PluginException;
import oracle.iam.platform.pluginframework.PluginFramework;
import oracle.iam.platform.pluginframework.PluginStoreException;
import oracle.iam.platform.utils.cache.Cache;
import oracle.iam.platformservice.api.AdminRoleService;
import oracle.iam.platformservice.api.EntityPublicationService;
import oracle.security.jps.JpsException;
import oracle.security.jps.internal.core.principals.JpsAuthenticatedRoleImpl;
import oracle.security.jps.service.policystore.PolicyStoreException;

import weblogic.security.principal.WLSGroupImpl;
import weblogic.security.principal.WLSUserImpl;

/**
 * Has only static members, so callers use it without creating an instance; the plugin-backed
 * helpers go through PluginFramework and the role queries go through AdminRoleService on every
 * call.
 */
public class AuthorizationServiceUtil {
    // Common Delimiter
    public final static String DELIM = ":";
    /**
     * Each provider is looked up by passing its interface name together with an implementation
     * class name to the plugin registry's getPluginInstance; these pairs and the resolver pair
     * below are the only ones used.
     */
    private static final String USER_MANAGER_PROVIDER = "oracle.iam.platform.authopss.spi.UserManagerProvider";
    private static final String USER_MANAGER_PROVIDER_IMPL = "oracle.iam.identity.usermgmt.impl.UserManagerProviderImpl";
    private static final String ORGANIZATION_MANAGER_PROVIDER = "oracle.iam.platform.authopss.spi.OrganizationManagerProvider";
    private static final String ORGANIZATION_MANAGER_PROVIDER_IMPL = "oracle.iam.identity.orgmgmt.impl.OrganizationManagerProviderImpl";

    private static final String REQUEST_CONTEXT_RESOLVER = "oracle.iam.platform.authopss.spi.RequestContextResolver";
    private static final String REQUEST_CONTEXT_RESOLVER_IMPL = "oracle.iam.request.plugins.RequestContextResolverImpl";

    /**
     * These fragments build the cache keys: subject "42" gives "User.subject.42", and role "R"
     * gives "User.subject.42.arm.R". clearSubjectCacheForUser rebuilds the same strings, so a
     * format change must be made in every place that builds them.
     */
    private static final String SUBJECT_KEY = ".subject.";
    private static final String ADMIN_ROLE_NAME = ".arm.";

    // Create Empty List of String for setting values in MAP
    private static final List<String> STATIC_EMPTY_LIST = new ArrayList<String>();

    /**
     * Maps a target-side action to the matching user-side action; getBeneficiaryAction fills it on
     * its first call and reuses it after that.
     */
    private static Map<PolicyConstants.Actions, PolicyConstants.Actions> actionTargetBeneficiaryMap;

    /**
     * Returns the subject for a user id, cached under the key "User.subject.<id>". It throws
     * RuntimeException when the context has no logged-in user key or when subjectId is null, and
     * it does this before any lookup.
     */
    public static Subject getSubject(String subjectId) {
        Cache cache = Cache.getInstance();
        // The logged-in key is not part of the cache key; it only forms the "User.<key>" tag that
        // the entry is stored with.
        String loggedUserKey = (String) ContextManager.getUserPreference(ContextManager.USERDETAILS.KEY.getKey());
        Subject subject = null;
        // Both keys are required; the subject is looked up in cache first and built when missing.
        if (loggedUserKey != null && subjectId != null) {
            String cacheByLoginID = "User" + SUBJECT_KEY + subjectId;
            subject = (Subject) cache.getFromCache(cacheByLoginID);
            if (subject == null) {
                __.LOGGER.log(Level.FINER, "IAM-1011004", "getSubject");
                subject = new Subject();

                AdminRoleService adminRoleService = Platform.getService(AdminRoleService.class);

                // The null role-name argument returns every membership the user holds, unlike
                // getAdminRoleMemberships, which filters by a single role name.
                List<AdminRoleMembership> adminRoleMembershipList = adminRoleService.listUsersMembershipInternal(subjectId, null, null, false);

                if (adminRoleMembershipList != null && !adminRoleMembershipList.isEmpty()) {

                    for (AdminRoleMembership adminRolemembership : adminRoleMembershipList) {
                        String secRoleName = adminRolemembership.getAdminRoleName();
                        // Each membership's admin role name becomes a group principal; for
                        // example, two memberships give two WLSGroupImpl principals before the
                        // user principal is added.
                        subject.getPrincipals().add(new WLSGroupImpl(secRoleName));
                        __.LOGGER.log(Level.INFO, "IAM-1011006", secRoleName);
                    }

                } else {
                    // When the user has no memberships, the subject still gets one role principal,
                    // "anonymousrole", so that it is not left with only the user principal.
                    subject.getPrincipals().add(new JpsAuthenticatedRoleImpl("anonymousrole"));
                }

                // The user principal name is the id prefixed with "user:", so id "42" gives
                // "user:42".
                subject.getPrincipals().add(new WLSUserImpl("user:" + subjectId)); // Adding User Entry at the last.
            }

            __.LOGGER.log(Level.FINER, "IAM-1011005", "getSubject");
            // store into cache
            cache.putInCache(cacheByLoginID, subject, "User", "User." + loggedUserKey);

        } else { // Either of the keys is coming as NULL.
            throw new RuntimeException("LoggedIn userKey " + "'" + loggedUserKey + "'" + " OR " + "the passed user key " + "'" + subjectId + "'" + " is coming as NULL.");
        }
        return subject;
    }

    /**
     * Builds a fresh, uncached Subject for one request. Beside the user's admin roles it adds the
     * application role that the RequestContextResolver plugin resolves for the resource type,
     * resource id and operation context, so the result can differ from call to call for the same
     * user.
     */
    public static Subject getSubject(String subjectId, PolicyConstants.Resources resourceType, String resourceId, OperationContext opContext) throws PluginStoreException,
            PluginException {

        __.LOGGER.log(Level.FINER, "IAM-1011004", "getSubject");
        Subject subject = new Subject();
        AdminRoleService adminRoleService = Platform.getService(AdminRoleService.class);
        RequestContextResolver reqResolver =
            (RequestContextResolver) PluginFramework.getPluginRegistry().getPluginInstance(REQUEST_CONTEXT_RESOLVER, REQUEST_CONTEXT_RESOLVER_IMPL);

        PolicyConstants.OperationContextAppRoles operationContextAppRole =
            reqResolver.getRequestContextAppRole(resourceType, resourceId, opContext); // Resolves the operation context app role

        List<AdminRoleMembership> adminRoleMembershipList = adminRoleService.listUsersMembershipInternal(subjectId, null, null, false);

        if (adminRoleMembershipList != null && !adminRoleMembershipList.isEmpty()) {
            for (AdminRoleMembership adminRolemembership : adminRoleMembershipList) {
                String secRoleName = adminRolemembership.getAdminRoleName();
                subject.getPrincipals().add(new WLSGroupImpl(secRoleName));
                __.LOGGER.log(Level.INFO, "IAM-1011006", secRoleName);
            }
        }

        // Chooses the extra principal. Any resolved role other than NO_ACCESS is added by its id.
        // With NO_ACCESS, "anonymousrole" is added only when the user has no memberships. For
        // example, NO_ACCESS with two memberships gives two groups plus the user principal.
        if (operationContextAppRole != PolicyConstants.OperationContextAppRoles.NO_ACCESS) {
            subject.getPrincipals().add(new WLSGroupImpl(operationContextAppRole.getId())); // Adding operationContext Role into it.
        } else if (adminRoleMembershipList == null || adminRoleMembershipList.isEmpty()) {
            subject.getPrincipals().add(new JpsAuthenticatedRoleImpl("anonymousrole"));
        }

        subject.getPrincipals().add(new WLSUserImpl("user:" + subjectId)); // Adding User Entry at the last.
        __.LOGGER.log(Level.FINER, "IAM-1011005", "getSubject");
        return subject;
    }

    /**
     * Returns true only when the membership query filtered by the SYSTEM_ADMINISTRATOR role name
     * returns a non-empty list; this call is not cached, unlike getAdminRoleMemberships.
     */
    public static boolean subjectHasSysAdminRole(String subjectId) {
        __.LOGGER.log(Level.FINER, "IAM-1011004", "subjectHasSysAdminRole");
        AdminRoleService adminRoleService = Platform.getService(AdminRoleService.class);

        List<AdminRoleMembership> adminRoleMembershipList =
            adminRoleService.listUsersMembershipInternal(subjectId, PolicyConstants.AdminRole.SYSTEM_ADMINISTRATOR.getAdminRoleName(), null, false);
        if (adminRoleMembershipList != null && !adminRoleMembershipList.isEmpty()) {
            return true;
        }

        return false;

    }

    // Returns Immediate and With hierarchy list for each of OrgId.
    public static Map<String, Object> getSecurityAdminScopeMap(String subjectId, PolicyConstants.Resources resourceType) throws InitializationErrorException, PluginException,
            PolicyStoreException, JpsException {
        // For each OrganizationScopingSecurityAttributes value, the map gets the keys id+"Direct"
        // and id+"WithHierarchy". For resource types other than USER and ORGANIZATION it also gets
        // id+"AllWithParents"; subject keys are added after the loop.
        __.LOGGER.log(Level.FINER, "IAM-1011004", "getSecurityAdminScopeMap");
        Map<String, Object> env = new HashMap<String, Object>();

        for (PolicyConstants.OrganizationScopingSecurityAttributes secAtt : PolicyConstants.OrganizationScopingSecurityAttributes.values()) {

            // These are cached memberships in the attribute's own security admin role; a null role
            // name makes getAdminRoleMemberships throw RuntimeException.
            List<AdminRoleMembership> adminRoleMemeberShips = getAdminRoleMemberships(subjectId, secAtt.getSecAdminRoleName());

            // Get Mapped AppRole Name as Input to Secadmin Role
            List<String> mappedAppRoles = PDPServiceUtil.getMappedApplicationRoles(secAtt.getSecAdminRoleName());
            List<String> securityScopedOrgKeys = new ArrayList<String>();
            List<String> securityScopedIncludeHierarchyOrgKeys = new ArrayList<String>();
            if (adminRoleMemeberShips != null && !adminRoleMemeberShips.isEmpty()) {

                for (AdminRoleMembership adminRoleMem : adminRoleMemeberShips) {
                    // This first pass adds scope ids without a duplicate check; the pass over
                    // mapped application roles below skips ids that are already present.
                    securityScopedOrgKeys.add(adminRoleMem.getScopeId());
                    // Add to hierarchical list when scoping is hierarchical or the admin role is unscoped.
                    if (adminRoleMem.isHierarchicalScope() || !adminRoleMem.getAdminRole().isScoped()) {
                        securityScopedIncludeHierarchyOrgKeys.add(adminRoleMem.getScopeId());
                    }
                }
            }

            if (mappedAppRoles != null) {
                for (String mappedAppRole : mappedAppRoles) {
                    adminRoleMemeberShips = getAdminRoleMemberships(subjectId, mappedAppRole);

                    if (adminRoleMemeberShips != null && !adminRoleMemeberShips.isEmpty()) {
                        for (AdminRoleMembership adminRoleMem : adminRoleMemeberShips) {
                            // For example, a direct hierarchical scope "10" plus mapped-role
                            // scopes "10" and "20", both non-hierarchical and scoped, give Direct
                            // [10, 20] and WithHierarchy [10].
                            if (!securityScopedOrgKeys.contains(adminRoleMem.getScopeId()))
                                securityScopedOrgKeys.add(adminRoleMem.getScopeId());
                            // Add to hierarchical list when scoping is hierarchical or the admin role is unscoped.
                            if ((adminRoleMem.isHierarchicalScope() || !adminRoleMem.getAdminRole().isScoped())
                                && !securityScopedIncludeHierarchyOrgKeys.contains(adminRoleMem.getScopeId()))
                                securityScopedIncludeHierarchyOrgKeys.add(adminRoleMem.getScopeId());
                        }
                    }

                }
            }

            // Update Env MAP with Above
            if (securityScopedOrgKeys != null && !securityScopedOrgKeys.isEmpty()) {
                // A key is written in both branches, so every scoping attribute always has a
                // Direct entry in the map, even when it holds no scope ids.
                env.put(secAtt.getId() + "Direct", securityScopedOrgKeys);
            } else {
                // Each empty entry refers to the same shared STATIC_EMPTY_LIST instance rather
                // than to a new list.
                env.put(secAtt.getId() + "Direct", STATIC_EMPTY_LIST);
            }

            // Update Env MAP for the WithHierarchy Key
            if (securityScopedIncludeHierarchyOrgKeys != null && !securityScopedIncludeHierarchyOrgKeys.isEmpty()) {

                env.put(secAtt.getId() + "WithHierarchy", securityScopedIncludeHierarchyOrgKeys);
            } else {
                env.put(secAtt.getId() + "WithHierarchy", STATIC_EMPTY_LIST);
            }

            // Parent chains are computed only for resource types other than user and organization;
            // for those two types the AllWithParents key is absent, not empty.
            if (resourceType != PolicyConstants.Resources.USER && resourceType != PolicyConstants.Resources.ORGANIZATION) {

                // Update Env MAP for the AllWithParents Key with securityScopedOrgKeys and their parents
                List<String> securityScopedWithALLParentOrgKeys = getTCompleteOrgHierarchyUP(securityScopedOrgKeys);

                if (securityScopedWithALLParentOrgKeys != null && !securityScopedWithALLParentOrgKeys.isEmpty()) {
                    env.put(secAtt.getId() + "AllWithParents", securityScopedWithALLParentOrgKeys);
                } else {
                    env.put(secAtt.getId() + "AllWithParents", STATIC_EMPTY_LIST);
                }
            }

        }

        // Update Env MAP with subject user key and home organizations
        env.put(PolicyConstants.SubjectSecurityAttributes.ENV_SUBJECT_USERKEY.getId(), subjectId);
        // The subject's own organizations, and their parent chain, are added only when non-empty,
        // so readers must treat a missing key as having no home organizations.
        List<String> userHomeOrg = getUserOrgMemberShip(subjectId);

        if (userHomeOrg != null && !userHomeOrg.isEmpty()) {
            env.put(PolicyConstants.SubjectSecurityAttributes.ENV_SUBJECT_HOME_ORGS.getId(), userHomeOrg);

            List<String> homeOrgsWithParents = getTCompleteOrgHierarchyUP(userHomeOrg);
            if (homeOrgsWithParents != null && !homeOrgsWithParents.isEmpty()) {
                env.put(PolicyConstants.SubjectSecurityAttributes.ENV_SUBJECT_HOME_ORGS_WITH_PARENTS.getId(), homeOrgsWithParents);
            }
        }

        // The whole map is logged at INFO level before it is returned.
        __.LOGGER.log(Level.INFO, "IAM-1011010", env);
        __.LOGGER.log(Level.FINER, "IAM-1011005", "getSecurityAdminScopeMap");
        return env;
    }

    /**
     * Returns the memberships of one user in one admin role, checking the cache first. Only a null
     * read calls the service, so a cached empty list is returned as it is. It throws
     * RuntimeException when either argument is null.
     */
    private static List<AdminRoleMembership> getAdminRoleMemberships(String subjectId, String adminRoleName) {

        List<AdminRoleMembership> adminRoleMemeberShips = null;
        Cache cache = Cache.getInstance();

        String loggedUserKey = (String) ContextManager.getUserPreference(ContextManager.USERDETAILS.KEY.getKey());

        // Both values are required; memberships are looked up in cache first and fetched when missing.
        if (adminRoleName != null && subjectId != null) {

            // The key extends the subject key with ".arm." and the role name, so
            // clearSubjectCacheForUser can flush it for a given membership.
            String cacheByLoginIdAndAdminRoleName = "User" + SUBJECT_KEY + subjectId + ADMIN_ROLE_NAME + adminRoleName;

            adminRoleMemeberShips = (List<AdminRoleMembership>) cache.getFromCache(cacheByLoginIdAndAdminRoleName);

            if (adminRoleMemeberShips == null) {

                AdminRoleService adminRoleService = Platform.getService(AdminRoleService.class);
                adminRoleMemeberShips = adminRoleService.listUsersMembershipInternal(subjectId, adminRoleName, null, false);
                // store into cache
                cache.putInCache(cacheByLoginIdAndAdminRoleName, adminRoleMemeberShips, "User", "User." + loggedUserKey);
            }
        } else { // Either of the values is coming as NULL.
            throw new RuntimeException("Admin Role name " + "'" + adminRoleName + "'" + " OR " + "the passed user key " + "'" + subjectId + "'" + " is coming as NULL.");
        }
        return adminRoleMemeberShips;
    }


    /**
     * Each plugin helper from here down fetches the provider instance on every call and returns
     * the provider's result unchanged, including null.
     */
    private static List<String> getTargetUserOrgHierarchy(String resourceId) throws PluginException {
        OrganizationManagerProvider orgManager =
            (OrganizationManagerProvider) PluginFramework.getPluginRegistry().getPluginInstance(ORGANIZATION_MANAGER_PROVIDER,
                                                                                                                              ORGANIZATION_MANAGER_PROVIDER_IMPL);
        return orgManager.getOrganizationChainForUser(resourceId);
    }

    /**
     * Used for the AllWithParents lists, for the subject's home organizations with parents, and
     * for published organizations with parents; it takes a whole list of organization keys in one
     * call.
     */
    private static List<String> getTCompleteOrgHierarchyUP(List<String> orgList) throws PluginException {
        OrganizationManagerProvider orgManager =
            (OrganizationManagerProvider) PluginFramework.getPluginRegistry().getPluginInstance(ORGANIZATION_MANAGER_PROVIDER,
                                                                                                                              ORGANIZATION_MANAGER_PROVIDER_IMPL);
        return orgManager.getOrganizationChainForOrgs(orgList);
    }

    private static List<String> getCompleteOrgHierarchyUP(String orgKey) throws PluginException {
        OrganizationManagerProvider orgManager =
            (OrganizationManagerProvider) PluginFramework.getPluginRegistry().getPluginInstance(ORGANIZATION_MANAGER_PROVIDER,
                                                                                                                              ORGANIZATION_MANAGER_PROVIDER_IMPL);
        return orgManager.getOrganizationChainForOrg(orgKey);
    }

    private static List<String> getUserOrgMemberShip(String subjectId) throws PluginException {
        OrganizationManagerProvider orgManager =
            (OrganizationManagerProvider) PluginFramework.getPluginRegistry().getPluginInstance(ORGANIZATION_MANAGER_PROVIDER,
                                                                                                                              ORGANIZATION_MANAGER_PROVIDER_IMPL);
        return orgManager.getOrganizationMembershipForUser(subjectId);
    }

    private static List<String> getTargetUserManagementChain(String resourceId) throws PluginException {
        UserManagerProvider userManager =
            (UserManagerProvider) PluginFramework.getPluginRegistry().getPluginInstance(USER_MANAGER_PROVIDER, USER_MANAGER_PROVIDER_IMPL);
        return userManager.getManagementChainForUser(resourceId);
    }

    /**
     * Adds publication attributes to envMap only when the resource has at least one publication.
     * The direct list is then always written, while the hierarchical subset and the parent chain
     * are written only when they are non-empty.
     */
    private static void updateTargetResourcePublishedOrgHierarchy(PolicyConstants.Resources resourceType, String resourceId, Map<String, Object> envMap) throws PluginException {
        EntityPublicationService publicationSercive = Platform.getService(EntityPublicationService.class);
        List<EntityPublication> resourceScopedOrgs = publicationSercive.listEntityPublicationsInternal(resourceType, resourceId);
        // This empty starting value is replaced by the provider result before it is read.
        List<String> allOrgsList = new ArrayList<String>();

        List<String> publishedOrgs = new ArrayList<String>();
        List<String> publishedOrgsWithHierarchy = new ArrayList<String>();
        if (resourceScopedOrgs != null && !resourceScopedOrgs.isEmpty()) {
            for (EntityPublication entPubl : resourceScopedOrgs) {
                publishedOrgs.add(entPubl.getScopeId());
                // For example, publications to "7" (hierarchical) and "9" (not hierarchical) give
                // a direct list [7, 9] and a hierarchy list [7].
                if (entPubl.isHierarchicalScope()) {
                    publishedOrgsWithHierarchy.add(entPubl.getScopeId());
                }
            }
            // Update publication Org
            envMap.put(PolicyConstants.ResourceSecurityAttributes.RESOURCE_PUBLISHED_TO_ALL_DIRECT_ORGANIZATIONS.getId(), publishedOrgs);


            // Update publication with Hierarchy
            if (publishedOrgsWithHierarchy != null && !publishedOrgsWithHierarchy.isEmpty()) {
                envMap.put(PolicyConstants.ResourceSecurityAttributes.RESOURCE_PUBLISHED_ORGANIZATIONS_WITH_HIERARCHY.getId(), publishedOrgsWithHierarchy);
            }

            // Update Published Org with all parents
            allOrgsList = getTCompleteOrgHierarchyUP(publishedOrgs);
            if (allOrgsList != null && !allOrgsList.isEmpty()) {
                envMap.put(PolicyConstants.ResourceSecurityAttributes.RESOURCE_PUBLISHED_ORGANIZATIONS_WITH_PARENTS.getId(), allOrgsList);
            }
        }
    }

    // Returns Target Entity Org Memebership, Direct Org Hierarcy Membership, Organization Chain and Publicaton Organization Chain.
    public static Map<String, Object> getSecurityTargetEntityMap(String resourceId, PolicyConstants.Resources resourceType) throws InitializationErrorException, PluginException {

        // Branches on the resource type: USER, ORGANIZATION, or any other type, which is treated
        // as published. RESOURCE_TARGET_OBJ is set to the resource id in every case.
        __.LOGGER.log(Level.FINER, "IAM-1011004", "getSecurityTargetEntityMap");
        Map<String, Object> env = new HashMap<String, Object>();

        // For a user target, its organization memberships, its organization chain with parents and
        // its management chain are each added only when non-empty.
        if (resourceType == PolicyConstants.Resources.USER) {
            List<String> userOrgMembershipWithParents = getTargetUserOrgHierarchy(resourceId);
            List<String> userOrgMembership = getUserOrgMemberShip(resourceId);
            if (userOrgMembership != null && !userOrgMembership.isEmpty()) {
                env.put(PolicyConstants.ResourceSecurityAttributes.RESOURCE_USER_ORGANIZATIONS.getId(), userOrgMembership);
            }
            if (userOrgMembershipWithParents != null && !userOrgMembershipWithParents.isEmpty()) {
                env.put(PolicyConstants.ResourceSecurityAttributes.RESOURCE_USER_ORGANIZATIONS_WITH_PARENTS.getId(), userOrgMembershipWithParents);
            }

            List<String> managementChain = getTargetUserManagementChain(resourceId);
            if (managementChain != null && !managementChain.isEmpty()) {
                env.put(PolicyConstants.ResourceSecurityAttributes.USER_MANAGEMENT_CHAIN.getId(), managementChain);
            }
        } else if (resourceType == PolicyConstants.Resources.ORGANIZATION) {
            // For an organization target, the direct key is always a one-element list holding the
            // resource id, while the parent chain is added only when non-empty.
            List<String> resourceOrgHierarchyUP = getCompleteOrgHierarchyUP(resourceId);
            List<String> orgList = new ArrayList<String>();
            orgList.add(resourceId);

            if (resourceOrgHierarchyUP != null && !resourceOrgHierarchyUP.isEmpty()) {
                env.put(PolicyConstants.ResourceSecurityAttributes.RESOURCE_ORGANIZATION_WITH_PARENTS.getId(), resourceOrgHierarchyUP);
            }
            // Target resource ID as Org Key.
            env.put(PolicyConstants.ResourceSecurityAttributes.RESOURCE_ORGANIZATION_DIRECT.getId(), orgList);
        } else {
            // Any other resource type is described by the organizations it is published to.
            updateTargetResourcePublishedOrgHierarchy(resourceType, resourceId, env);
        }

        // Update Env MAp with RESOURCE_TARGET_OBJ Object
        env.put(PolicyConstants.ResourceSecurityAttributes.RESOURCE_TARGET_OBJ.getId(), resourceId);

        __.LOGGER.log(Level.INFO, "IAM-1011010", env);
        __.LOGGER.log(Level.FINER, "IAM-1011005", "getSecurityTargetEntityMap");

        return env;

    }

    /**
     * Returns Responsible based Action for a given Target Action.
     */


    public static PolicyConstants.Actions getBeneficiaryAction(PolicyConstants.Actions targetAction) throws AccessDeniedException {

        // Any action that is not in the map falls back to VIEW_SEARCH_ENTITY instead of failing.
        PolicyConstants.Actions beneficiaryAction = PolicyConstants.CommonActions.VIEW_SEARCH_ENTITY;

        // The map is filled when it is null or empty, so it is filled once and reused on later
        // calls.
        if (actionTargetBeneficiaryMap == null || actionTargetBeneficiaryMap.isEmpty()) {

            actionTargetBeneficiaryMap = new HashMap<PolicyConstants.Actions, PolicyConstants.Actions>();

            // Each entry pairs an action on a role, application instance, entitlement or
            // organization with the user action it implies; for example, ADD_MEMBERS on a role
            // maps to ADD_ROLES on the user.
            actionTargetBeneficiaryMap.put(PolicyConstants.RoleActions.ADD_MEMBERS, PolicyConstants.UserActions.ADD_ROLES);
            actionTargetBeneficiaryMap.put(PolicyConstants.RoleActions.DELETE_MEMBERS, PolicyConstants.UserActions.DELETE_ROLES);

            actionTargetBeneficiaryMap.put(PolicyConstants.ApplicationInstanceActions.PROVISION, PolicyConstants.UserActions.ADD_USER_ACCOUNTS);
            actionTargetBeneficiaryMap.put(PolicyConstants.ApplicationInstanceActions.REVOKE_ACCOUNT, PolicyConstants.UserActions.DELETE_USER_ACCOUNTS);
            actionTargetBeneficiaryMap.put(PolicyConstants.ApplicationInstanceActions.DISABLE_ACCOUNT, PolicyConstants.UserActions.DISABLE_USER_ACCOUNT);
            actionTargetBeneficiaryMap.put(PolicyConstants.ApplicationInstanceActions.ENABLE_ACCOUNT, PolicyConstants.UserActions.ENABLE_USER_ACCOUNT);
            actionTargetBeneficiaryMap.put(PolicyConstants.ApplicationInstanceActions.MODIFY_ACCOUNT, PolicyConstants.UserActions.MODIFY_USER_ACCOUNT);

            actionTargetBeneficiaryMap.put(PolicyConstants.EntitlementActions.GRANT_ENTITLEMENT, PolicyConstants.UserActions.ADD_ENTITLEMENTS);
            actionTargetBeneficiaryMap.put(PolicyConstants.EntitlementActions.REVOKE_ENTITLEMENT, PolicyConstants.UserActions.DELETE_ENTITLEMENTS);

            actionTargetBeneficiaryMap.put(PolicyConstants.OrganizationActions.ADD_ADMIN, PolicyConstants.UserActions.ADD_ADMIN_USER);
            actionTargetBeneficiaryMap.put(PolicyConstants.OrganizationActions.VIEW_ADMIN, PolicyConstants.UserActions.VIEW_ADMIN_USER);
            actionTargetBeneficiaryMap.put(PolicyConstants.OrganizationActions.DELETE_ADMIN, PolicyConstants.UserActions.DELETE_ADMIN_USER);
            actionTargetBeneficiaryMap.put(PolicyConstants.OrganizationActions.MODIFY_ADMIN, PolicyConstants.UserActions.MODIFY_ADMIN_USER);

            actionTargetBeneficiaryMap.put(PolicyConstants.ApplicationInstanceActions.MODIFY_ACCOUNT_PASSWORD, PolicyConstants.UserActions.CHANGE_USER_ACCOUNT_PASSWORD);
        }

        if (actionTargetBeneficiaryMap.containsKey(targetAction)) {
            beneficiaryAction = actionTargetBeneficiaryMap.get(targetAction);
        }
        return beneficiaryAction;
    }

    /**
     * Joins the action ids with commas. A null or empty array gives null rather than an empty
     * string, and ids "a" and "b" give "a,b".
     */
    public static String convertActionListCSV(PolicyConstants.Actions[] actions) {
        StringBuffer sb = new StringBuffer();
        if (actions == null || actions.length == 0) {
            return null;
        }

        for (PolicyConstants.Actions action : actions) {
            sb.append(action.getId());
            sb.append(",");
        }
        // Cuts off the trailing comma left by the loop.
        return sb.toString().substring(0, sb.length() - 1);
    }


    /**
     * Updates Existing EnvMap with Organization as well as Target Entity Manager Details in terms of UP. With published Organization always
     * IMMediate member.
     * 
     * @param envMap Environment MAp
     */
    public static void updateEnvMapWithTopHierarchy(String resourceId, PolicyConstants.Resources resourceType, Map<String, Object> envMap) throws PluginException,
            InitializationErrorException {

        // Create envMap of Target Entity Credential.
        Map<String, Object> targetResourceMap = null;

        // Build TargetEntityMap only when a resource id is given.
        if (resourceId != null) {
            // The target map is built only when a resource id is given. Keys that are expanded in
            // envMap below are removed from it, so the final putAll does not overwrite the
            // expanded values.
            targetResourceMap = getSecurityTargetEntityMap(resourceId, resourceType);
        }


        // Update TOP user Manager
        if (envMap.containsKey(PolicyConstants.ResourceSecurityAttributes.USER_MANAGEMENT_CHAIN.getId())) {
            // The entry is read as a single manager key. That manager's own management chain is
            // fetched and the manager is then appended at its end.
            String managerKey = (String) envMap.get(PolicyConstants.ResourceSecurityAttributes.USER_MANAGEMENT_CHAIN.getId());
            List<String> managementChain = getTargetUserManagementChain(managerKey);
            // Add the manager itself to the chain
            managementChain.add(managerKey);
            // The expanded chain replaces the existing entry under the same key.
            envMap.remove(PolicyConstants.ResourceSecurityAttributes.USER_MANAGEMENT_CHAIN.getId()); // Remove Existing
            envMap.put(PolicyConstants.ResourceSecurityAttributes.USER_MANAGEMENT_CHAIN.getId(), managementChain); // Added Full Hierarchy of Management Chain.

            if (targetResourceMap != null && !targetResourceMap.isEmpty()) {
                // The target map's own management chain is removed so that the merge at the end
                // keeps the expanded chain.
                targetResourceMap.remove(PolicyConstants.ResourceSecurityAttributes.USER_MANAGEMENT_CHAIN.getId()); // Removed Duplicate.
            }
        }

        // Update Target Resource Organization
        // Update TOP-Organization Map
        if (envMap.containsKey(PolicyConstants.ResourceSecurityAttributes.RESOURCE_USER_ORGANIZATIONS.getId())) {

            List<String> orgList = (List<String>) envMap.get(PolicyConstants.ResourceSecurityAttributes.RESOURCE_USER_ORGANIZATIONS.getId());
            // The user's organizations are expanded to a chain with parents; the direct
            // organization entry stays in envMap unchanged.
            List<String> completeOrgList = getTCompleteOrgHierarchyUP(orgList);

            if (completeOrgList != null && !completeOrgList.isEmpty()) {
                envMap.put(PolicyConstants.ResourceSecurityAttributes.RESOURCE_USER_ORGANIZATIONS_WITH_PARENTS.getId(), completeOrgList); // Complete Org Membership of User
            }

            if (targetResourceMap != null && !targetResourceMap.isEmpty()) {
                targetResourceMap.remove(PolicyConstants.ResourceSecurityAttributes.RESOURCE_USER_ORGANIZATIONS.getId()); // Removed Duplicate.
                targetResourceMap.remove(PolicyConstants.ResourceSecurityAttributes.RESOURCE_USER_ORGANIZATIONS_WITH_PARENTS.getId()); // Removed Duplicate.
            }
        }

        // Update Target Resource Organization.
        // Update TOP-Organization Map
        if (envMap.containsKey(PolicyConstants.ResourceSecurityAttributes.RESOURCE_ORGANIZATION_DIRECT.getId())) {

            List<String> orgList = (List<String>) envMap.get(PolicyConstants.ResourceSecurityAttributes.RESOURCE_ORGANIZATION_DIRECT.getId());
            // The direct organization key is removed and replaced by the WITH_PARENTS key, which
            // holds the parent chain followed by the direct organizations; for example, direct [5]
            // with parents [1, 3] gives [1, 3, 5].
            envMap.remove(PolicyConstants.ResourceSecurityAttributes.RESOURCE_ORGANIZATION_DIRECT.getId()); // remove Existing Attribute

            List<String> completeOrgList = getTCompleteOrgHierarchyUP(orgList);
            completeOrgList.addAll(orgList); // Add Org List into all list.

            if (completeOrgList != null && !completeOrgList.isEmpty()) {
                envMap.put(PolicyConstants.ResourceSecurityAttributes.RESOURCE_ORGANIZATION_WITH_PARENTS.getId(), completeOrgList); // Complete Org Membership of User
            }

            if (targetResourceMap != null && !targetResourceMap.isEmpty()) {
                targetResourceMap.remove(PolicyConstants.ResourceSecurityAttributes.RESOURCE_ORGANIZATION_DIRECT.getId()); // Removed Duplicate.
                targetResourceMap.remove(PolicyConstants.ResourceSecurityAttributes.RESOURCE_ORGANIZATION_WITH_PARENTS.getId()); // Removed Duplicate.
            }
        }

        // The remaining target attributes are merged in, and any key present in both maps that was
        // not removed above takes the target's value.
        if (targetResourceMap != null && !targetResourceMap.isEmpty()) {
            // Add Target Entity Attributes into envnMAp.
            envMap.putAll(targetResourceMap);
        }
    }


    // Redirects oracle.jps logging to a file under the Oracle home.
    public static void addOESLogHandler() {
        // The log path is the value of the OIM_ORACLE_HOME environment variable, a path separator,
        // and "oimserver-microsm.log".
        StringBuffer filePattern = new StringBuffer(System.getenv("OIM_ORACLE_HOME"));
        filePattern.append(File.separator);
        // derive log home from oracle home
        filePattern.append("oimserver" + "-");

        filePattern.append("microsm" + ".log");
        try {

            Logger logger = Logger.getLogger("oracle.jps");
            // With parent handlers off, records from this logger go only to the file handler, and
            // FINEST lets every level through.
            logger.setUseParentHandlers(false);
            logger.setLevel(Level.FINEST);
            // The limit of 10,000,000 bytes with a count of 1 keeps a single file, which
            // FileHandler restarts once it reaches the limit.
            FileHandler fh = new FileHandler(filePattern.toString(), 10000000, 1);
            fh.setFormatter(new SimpleFormatter());
            logger.addHandler(fh);
        } catch (Exception e) {
            // Any failure, such as the file not opening, is printed and not rethrown, so the
            // method returns normally.
            e.printStackTrace();
        }
    }


    // list to String.
    public static String convertListToString(List<String> keyList) {

        // Joins the keys with DELIM, so ["a", "b"] gives "a:b"; a null or empty list gives the
        // empty string.
        StringBuilder sb = new StringBuilder();
        if (keyList != null && !keyList.isEmpty()) {
            for (String key : keyList) {
                sb.append(key);
                sb.append(DELIM);
            }
            // Cuts off the trailing delimiter by its length, so the result stays correct if DELIM
            // becomes longer than one character.
            return sb.toString().substring(0, sb.length() - DELIM.length()); // Remove Last Delim.
        }
        return "";
    }

    /**
     * Flushes the subject entry for the membership's user and the membership entry for that user
     * and role only; entries for the user's other roles stay in the cache. A null membership does
     * nothing.
     */
    public static void clearSubjectCacheForUser(AdminRoleMembership membership) {
        if (membership != null) {
            // Clear the cached subject and admin role memberships of the user.
            String cacheByLoginID = "User" + SUBJECT_KEY + membership.getUserId();
            String cacheByLoginIdAndAdminRoleName = "User" + SUBJECT_KEY + membership.getUserId() + ADMIN_ROLE_NAME + membership.getAdminRoleName();
            Cache cache = Cache.getInstance();
            cache.flushEntry(cacheByLoginID);
            cache.flushEntry(cacheByLoginIdAndAdminRoleName);
        }
    }
}
