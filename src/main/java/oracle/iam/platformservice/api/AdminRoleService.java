package oracle.iam.platformservice.api;

import java.util.List;
import java.util.Map;

import oracle.iam.platform.annotations.Service;
import oracle.iam.platform.authopss.vo.AdminRole;
import oracle.iam.platform.authopss.vo.AdminRoleMembership;

/**
 * Admin role lookup and membership management; the matching caller-aware variants are declared in
 * AdminRoleServiceExtended.
 */
@Service
public interface AdminRoleService {

    List<AdminRole> getAdminRoles();

    List<AdminRole> getScopedAdminRoles();

    List<AdminRole> getGlobalAdminRoles();

    AdminRole getAdminRole(String roleName);

    AdminRole getAdminRoleForID(String roleId);

    AdminRole addAdminRole(AdminRole adminRole);

    boolean removeAdminRole(AdminRole adminRole);

    AdminRoleMembership addAdminRoleMembership(AdminRoleMembership membership);

    boolean removeAdminRoleMembership(AdminRoleMembership membership);

    /**
     * The hierarchical flag and configParams are passed through to the lookup as given.
     */
    List<AdminRoleMembership> listUsersMembership(String userId, String roleName, String scopeId, boolean hierarchical, Map<String, Object> configParams);

    List<AdminRoleMembership> listMembershipsInScope(String scopeId, String roleName, boolean hierarchical, Map<String, Object> configParams);

    boolean updateRoleMemberships(AdminRoleMembership membership);

    List<AdminRole> getAdminRolesForUser(String userId, Map<String, Object> configParams);

    List<AdminRoleMembership> listMembershipsForUserByRoleName(String userId, List<String> roleNames);

    /**
     * Overloads the no-argument getAdminRoles with an organization key: the admin roles of that organization.
     */
    List<AdminRole> getAdminRoles(String orgKey);

    /**
     * The memberships of the user (null for any) in the role (null for any) in the scope (null for
     * any), for the server's own checks.
     */
    List<AdminRoleMembership> listUsersMembershipInternal(String userId, String roleName, String scopeId, boolean hierarchical);
}
