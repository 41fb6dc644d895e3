/*
 * Declares admin-role lookups, role changes and membership queries under names ending in x, mostly
 * matching the operations of AdminRoleService. Each method takes a trailing callerId string, and
 * the lists and maps use raw types.
 */
package oracle.iam.platformservice.api;

import java.util.List;
import java.util.Map;

import oracle.iam.platform.authopss.vo.AdminRole;
import oracle.iam.platform.authopss.vo.AdminRoleMembership;

public interface AdminRoleServiceExtended {

    List getAdminRolesx(String callerId);

    List getAdminRolesx(String filter, String callerId);

    List getScopedAdminRolesx(String callerId);

    List getGlobalAdminRolesx(String callerId);

    AdminRole getAdminRolex(String roleName, String callerId);

    AdminRole getAdminRoleForIDx(String roleId, String callerId);

    AdminRole addAdminRolex(AdminRole adminRole, String callerId);

    boolean removeAdminRolex(AdminRole adminRole, String callerId);

    AdminRoleMembership addAdminRoleMembershipx(AdminRoleMembership membership, String callerId);

    boolean removeAdminRoleMembershipx(AdminRoleMembership membership, String callerId);

    List listUsersMembershipx(String userId, String roleName, String scopeId, boolean hierarchical, Map configParams, String callerId);

    /**
     * Takes roleName before scopeId, the reverse of listMembershipsInScope in AdminRoleService, so
     * the arguments must be swapped when delegating between the two.
     */
    List listMembershipsInScopex(String roleName, String scopeId, boolean hierarchical, Map configParams, String callerId);

    boolean updateRoleMembershipsx(AdminRoleMembership membership, String callerId);

    List getAdminRolesForUserx(String userId, Map configParams, String callerId);

    List listMembershipsForUserByRoleNamex(String userId, List roleNames, String callerId);
}
