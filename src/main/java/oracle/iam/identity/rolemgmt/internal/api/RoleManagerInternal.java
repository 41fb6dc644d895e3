/*
 * Declares the role operations that server code calls directly: create and change a role, read one
 * by a single attribute, make one role a member of another, and test whether a user holds a role.
 * Failures come back through the declared checked exceptions.
 */
package oracle.iam.identity.rolemgmt.internal.api;

import java.util.Set;

import oracle.iam.identity.exception.NoSuchRoleException;
import oracle.iam.identity.exception.RoleAlreadyExistsException;
import oracle.iam.identity.exception.RoleCreateException;
import oracle.iam.identity.exception.RoleLookupException;
import oracle.iam.identity.exception.RoleRelationshipException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.rolemgmt.vo.RoleManagerResult;
import oracle.iam.platform.authz.exception.AccessDeniedException;

/**
 * The role service as the server's own code reaches it, without the caller's authorization. Roles
 * are addressed by role key (a decimal string), users by user key; attributes go by the names in
 * RoleManagerConstants.
 */
public interface RoleManagerInternal {

    RoleManagerResult create(Role role)
        throws ValidationFailedException, AccessDeniedException, RoleAlreadyExistsException, RoleCreateException;

    RoleManagerResult modify(Role role)
        throws ValidationFailedException, AccessDeniedException, NoSuchRoleException;

    /**
     * Finds the one role whose attributeName equals attributeValue, and throws NoSuchRoleException
     * when no role matches.
     */
    Role getDetails(String attributeName, Object attributeValue, Set<String> retAttrs)
        throws AccessDeniedException, NoSuchRoleException, RoleLookupException;

    /**
     * Makes childRoleKey a member of parentRoleKey, so a user holding the child counts as holding
     * the parent when isRoleGranted is asked with indirect.
     */
    RoleManagerResult addRoleRelationship(String parentRoleKey, String childRoleKey)
        throws ValidationFailedException, AccessDeniedException, RoleRelationshipException;

    /**
     * Whether the user holds the role; with indirect, also through a role that is a member of it.
     */
    boolean isRoleGranted(String roleKey, String userKey, boolean indirect)
        throws AccessDeniedException;
}
