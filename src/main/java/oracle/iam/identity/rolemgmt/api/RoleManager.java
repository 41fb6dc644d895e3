/*
 * Declares the role operations: the life cycle of roles, look-ups and search, the parent–child
 * hierarchy between roles, grants of roles to users, and the membership rule that can make users
 * members. The hierarchy queries come as direct and transitive forms. Those that answer with users
 * or roles take the same retAttrs set and configParams map as search, for the attributes returned
 * and for ordering or paging. Keys pass as strings throughout, and changes report through
 * RoleManagerResult.
 */
package oracle.iam.identity.rolemgmt.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.identity.exception.NoSuchRoleException;
import oracle.iam.identity.exception.RoleDeleteException;
import oracle.iam.identity.exception.RoleAlreadyExistsException;
import oracle.iam.identity.exception.RoleCreateException;
import oracle.iam.identity.exception.RoleLookupException;
import oracle.iam.identity.exception.RoleModifyException;
import oracle.iam.identity.exception.RoleRelationshipException;
import oracle.iam.identity.exception.RoleSearchException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.rolemgmt.vo.RoleManagerResult;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.identity.vo.Relationship;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.entitymgr.vo.SearchRule;

/**
 * The role service: roles are addressed by role key (a decimal string) and carry their attributes
 * by the names in RoleManagerConstants; users are given by user key. The boolean of the
 * hierarchy queries says whether indirect members, children or parents count too.
 */
public interface RoleManager {

    /**
     * In RoleManagerImpl both create and modify are passed unchanged to the internal role service
     * obtained from the platform.
     */
    RoleManagerResult create(Role role)
        throws ValidationFailedException, AccessDeniedException, RoleAlreadyExistsException, RoleCreateException;

    RoleManagerResult modify(Role role)
        throws ValidationFailedException, AccessDeniedException, NoSuchRoleException;

    /**
     * RoleManagerImpl refuses to delete a role that is still granted to users. It removes the
     * role's hierarchy rows and membership rule before the role row itself.
     */
    RoleManagerResult delete(String roleKey)
        throws ValidationFailedException, AccessDeniedException, NoSuchRoleException, RoleDeleteException;

    /**
     * Deletes each key in turn. The first failure ends the loop, and the result carries no key.
     */
    RoleManagerResult delete(Set<String> roleKeys)
        throws ValidationFailedException, AccessDeniedException, NoSuchRoleException, RoleDeleteException;

    /**
     * Both look-ups return the first role the equality search finds and raise NoSuchRoleException
     * when there is none. Unlike the category service, several matches are not an error.
     */
    Role getDetails(String roleKey, Set<String> retAttrs)
        throws AccessDeniedException, NoSuchRoleException, RoleLookupException;

    Role getDetails(String attributeName, Object attributeValue, Set<String> retAttrs)
        throws AccessDeniedException, NoSuchRoleException, RoleLookupException;

    /**
     * Besides the names in RoleManagerConstants, retAttrs may name Catalog Attributes and Access
     * Policies, which RoleManagerImpl fills in role by role.
     */
    List<Role> search(SearchCriteria criteria, Set<String> retAttrs, HashMap<String, Object> configParams)
        throws AccessDeniedException, RoleSearchException;

    /**
     * Adding a relationship makes the child a member of the parent, and the internal service does
     * the work.
     */
    RoleManagerResult addRoleRelationship(String parentRoleKey, String childRoleKey)
        throws ValidationFailedException, AccessDeniedException, RoleRelationshipException;

    /**
     * Removal fails with RoleRelationshipRemoveException when that exact parent and child pair is
     * not recorded.
     */
    RoleManagerResult removeRoleRelationship(String parentRoleKey, String childRoleKey)
        throws ValidationFailedException, AccessDeniedException, oracle.iam.identity.exception.RoleRelationshipRemoveException;

    /**
     * Grant and revoke go user by user through the group operations API. Any failure, including a
     * non-numeric key, is reported as ValidationFailedException.
     */
    RoleManagerResult grantRole(String roleKey, Set<String> userKeys)
        throws ValidationFailedException, AccessDeniedException;

    RoleManagerResult revokeRoleGrant(String roleKey, Set<String> userKeys)
        throws ValidationFailedException, AccessDeniedException;

    boolean isRoleGranted(String roleKey, String userKey, boolean indirect)
        throws AccessDeniedException;

    /**
     * Reads the single USG row for the role and user pair. No row gives NoSuchRoleGrantException,
     * while a bad key or a failed query gives RoleGrantLookupException.
     */
    Relationship getRoleGrantDetails(String roleKey, String userKey, Set<String> retAttrs)
        throws AccessDeniedException, oracle.iam.identity.exception.NoSuchRoleGrantException,
        oracle.iam.identity.exception.RoleGrantLookupException;

    /**
     * RoleManagerImpl gathers users role by role, filters them by criteria, sorts them by SORTEDBY
     * and cuts them to STARTROW through ENDROW of configParams.
     */
    List<User> getRoleMembers(String roleKey, SearchCriteria criteria, Set<String> retAttrs,
                              Map<String, Object> configParams, boolean indirect)
        throws AccessDeniedException;

    /**
     * Both hierarchy walks keep a record of roles already reached, so a loop in GPG ends instead
     * of recursing without limit.
     */
    List<Role> getRoleChildren(String roleKey, boolean indirect)
        throws AccessDeniedException;

    List<Role> getRoleParents(String roleKey, boolean indirect)
        throws AccessDeniedException;

    /**
     * Rereads the role table's columns so that columns added later can be searched and returned.
     */
    void updateEntityDefinition();

    /**
     * The rule is stored apart from the role's columns as serialized text. Setting it to null
     * removes it, and both methods fail with NoSuchRoleException for an unknown role.
     */
    SearchRule getUserMembershipRule(String roleKey)
        throws AccessDeniedException, NoSuchRoleException, RoleLookupException;

    void setUserMembershipRule(String roleKey, SearchRule rule)
        throws ValidationFailedException, AccessDeniedException, NoSuchRoleException, RoleModifyException;

    /** The roles the role directly holds as members (its children). */
    List<Role> getDirectRoleChildren(String roleKey, Set<String> retAttrs, HashMap<String, Object> configParams)
        throws AccessDeniedException, oracle.iam.identity.exception.RoleManagerException;

    /** The roles the role is directly a member of (its parents). */
    List<Role> getDirectRoleParents(String roleKey, Set<String> retAttrs, HashMap<String, Object> configParams)
        throws AccessDeniedException, oracle.iam.identity.exception.RoleManagerException;

    /** The users who hold the role only through one of its child roles. */
    List<User> getRoleIndirectMembers(String roleKey, SearchCriteria criteria, Set<String> retAttrs,
                                      HashMap<String, Object> configParams)
        throws AccessDeniedException, oracle.iam.identity.exception.RoleManagerException;

    /** Whether the user holds the role through the role's membership rule. */
    boolean isRoleDynamicallyGranted(String roleKey, String userKey)
        throws AccessDeniedException, oracle.iam.identity.exception.UserMembershipException;

    /** The roles the user holds (directly only, or through child roles too) that meet the criteria. */
    List<Role> getUserMemberships(String userKey, SearchCriteria criteria, Set<String> retAttrs,
                                  HashMap<String, Object> configParams, boolean direct)
        throws AccessDeniedException, oracle.iam.identity.exception.UserMembershipException;

    /** The users the rule would make members of the role. */
    List<User> previewDynamicUserMembership(String roleKey, SearchRule rule, Set<String> retAttrs,
                                            HashMap<String, Object> configParams)
        throws AccessDeniedException, oracle.iam.identity.exception.RoleMemberException, ValidationFailedException;

    /** Whether the first role is a parent of the second (with indirect, an ancestor). */
    boolean isRoleParent(String parentRoleKey, String childRoleKey, boolean indirect)
        throws AccessDeniedException, oracle.iam.identity.exception.RoleMemberException;
}
