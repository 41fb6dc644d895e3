/*
 * Declares the organization service: create and modify take an Organization; enable, disable and
 * delete come in a single form that declares ValidationFailedException and a bulk form over a set
 * of ids that returns an OrganizationManagerBulkResult instead; the rest read organizations, their
 * members, memberships and available roles, and read or set the membership and available-role
 * rules. Every method except setUdfInMds declares AccessDeniedException.
 */
package oracle.iam.identity.orgmgmt.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.orgmgmt.vo.Organization;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.entitymgr.vo.SearchRule;

/**
 * The organization service: organizations are addressed by organization key (a decimal string),
 * or by name where isName says so, and carry their attributes by the names in
 * OrganizationManagerConstants.AttributeName.
 */
public interface OrganizationManager {

    /** Makes the organization; a refused one (no name, a name taken) is an OrganizationManagerException. */
    String create(Organization organization)
        throws AccessDeniedException;

    /**
     * Takes the changed Organization and returns a String like create; only AccessDeniedException
     * is declared, so any other failure it throws must be unchecked.
     */
    String modify(Organization organization)
        throws AccessDeniedException;

    /**
     * Single form: orgId is read as a name when isName is true and as a key otherwise, and a
     * failure may be reported as ValidationFailedException.
     */
    void enable(String orgId, boolean isName)
        throws ValidationFailedException, AccessDeniedException;

    /**
     * Bulk form of enable: every id in the set is read the same way per isName, and the outcome
     * comes back as one OrganizationManagerBulkResult rather than as a thrown
     * ValidationFailedException.
     */
    oracle.iam.identity.orgmgmt.vo.OrganizationManagerBulkResult enable(Set<String> orgIds, boolean isName)
        throws AccessDeniedException;

    /**
     * Single-organization counterpart of the bulk disable below, with the same isName reading as
     * enable.
     */
    void disable(String orgId, boolean isName)
        throws ValidationFailedException, AccessDeniedException;

    /**
     * Bulk disable with one isName for the whole set; outcomes come back in an
     * OrganizationManagerBulkResult.
     */
    oracle.iam.identity.orgmgmt.vo.OrganizationManagerBulkResult disable(Set<String> orgIds, boolean isName)
        throws AccessDeniedException;

    /**
     * Delete by key or name through the isName flag; the overload with control parameters adds the
     * choice about orphaned published entities.
     */
    void delete(String orgId, boolean isName)
        throws ValidationFailedException, AccessDeniedException;

    /**
     * Bulk delete; no ValidationFailedException is declared, and outcomes are in the
     * OrganizationManagerBulkResult.
     */
    oracle.iam.identity.orgmgmt.vo.OrganizationManagerBulkResult delete(Set<String> orgIds, boolean isName)
        throws AccessDeniedException;

    /**
     * retAttrs names the attributes to fill in the returned Organization;
     * OrganizationManagerException is unchecked, so listing it here only documents it, and it also
     * covers its subclass NoSuchOrganizationException.
     */
    Organization getDetails(String orgId, Set<String> retAttrs, boolean isName)
        throws AccessDeniedException, oracle.iam.identity.exception.OrganizationManagerException;

    /**
     * Takes configParams as a HashMap, as most methods here do; previewDynamicAvailableRoles alone
     * takes a plain Map, so a Map of another type must be copied first.
     */
    List<Organization> search(SearchCriteria criteria, Set<String> retAttrs, HashMap<String, Object> configParams)
        throws AccessDeniedException;

    /**
     * Takes nothing, returns nothing and declares no checked exception, unlike every other method
     * here.
     */
    void setUdfInMds();

    /**
     * Deletes the organization; the control parameters say whether orgId is a name
     * ("isOrgName") and whether entities published to it only may be left
     * ("ignoreOrphanedPublishedEntities").
     */
    void delete(String orgId, Map<String, Object> controlParams)
        throws ValidationFailedException, AccessDeniedException;

    /** The organizations whose parent is the organization (with none given: the top ones). */
    List<Organization> getChildOrganizations(String orgId, Set<String> retAttrs, HashMap<String, Object> configParams)
        throws AccessDeniedException;

    /** The users of the organization that meet the criteria. */
    List<User> getOrganizationMembers(String orgId, Set<String> retAttrs, SearchCriteria criteria,
                                      HashMap<String, Object> configParams)
        throws AccessDeniedException;

    /** The organizations that meet the criteria and that the user is a member of. */
    List<Organization> getUserMemberships(String userId, Set<String> retAttrs, SearchCriteria criteria,
                                          HashMap<String, Object> configParams)
        throws AccessDeniedException;

    /** The roles published to the organization that meet the criteria. */
    List<Role> getRolesAvailableToOrganization(String orgId, SearchCriteria criteria, Set<String> retAttrs,
                                              HashMap<String, Object> configParams)
        throws AccessDeniedException;

    /** The rule that makes roles available to the organization, or null. */
    SearchRule getAvailableRolesRule(String orgId) throws AccessDeniedException;

    /** The roles the rule would make available to the organization. */
    List<Role> previewDynamicAvailableRoles(String orgId, SearchRule rule, Set<String> retAttrs,
                                            Map<String, Object> configParams)
        throws AccessDeniedException;

    /** The users of the organization that the rule selects. */
    List<User> previewDynamicUserMembership(String orgId, SearchRule rule, Set<String> retAttrs,
                                            HashMap<String, Object> configParams)
        throws AccessDeniedException, oracle.iam.identity.exception.OrganizationManagerException,
        oracle.iam.platform.entitymgr.UnsupportedOperationException;

    /** The rule that makes users members of the organization, or null. */
    SearchRule getUserMembershipRule(String orgId) throws AccessDeniedException;

    /** Sets the rule that makes users members of the organization. */
    void setUserMembershipRule(String orgId, SearchRule rule)
        throws AccessDeniedException, oracle.iam.platform.entitymgr.UnsupportedOperationException;

    /** Sets the rule that makes roles available to the organization. */
    String setAvailableRolesRule(String orgId, SearchRule rule) throws AccessDeniedException;
}
