/*
 * Serves admin roles through DBQuery, which hands rows back as string arrays, so ids and flags are
 * parsed and compared as text. Roles are read through roles and role. Every membership question
 * goes through memberships, which reads the whole MEMBERSHIPS union and filters it in Java by
 * user, role name and scope. Writes are single SQL statements with no shared state, so each method
 * stands alone.
 */
package oracle.iam.platformservice.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.authopss.vo.AdminRole;
import oracle.iam.platform.authopss.vo.AdminRoleMembership;
import oracle.iam.platform.authopss.vo.AdminRoleRuleScope;
import oracle.iam.platform.authopss.vo.AdminRoleVO;
import oracle.iam.platform.authopss.vo.Capability;
import oracle.iam.platform.entitymgr.impl.EntitySearch;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.utils.DBQuery;
import oracle.iam.platformservice.api.AdminRoleService;

/**
 * The admin roles over ADMIN_ROLE; a user holds an admin role by an ADMIN_ROLE_MEMBERSHIP row (in
 * an organization scope for a scoped role), or, for a role that names a group (UGP_NAME), by
 * being a member of that group (USG) - the system administrator role is that of the members of
 * SYSTEM ADMINISTRATORS. A role's capabilities are ADMIN_ROLE_CAPABILITY rows, the organizations
 * it is granted in ADMIN_ROLE_SCOPE rows, its membership rule an ADMIN_ROLE_RULE row.
 */
public class AdminRoleServiceImpl implements AdminRoleService, oracle.iam.platform.authopss.api.AdminRoleService {

    /**
     * Column order matters: role reads row[0] as the id, row[1] as the name and row[2] as the
     * scoped flag.
     */
    private static final String ROLE_COLUMNS = "ADMIN_ROLE_ID, ADMIN_ROLE_NAME, ADMIN_ROLE_SCOPED";

    /**
     * Direct memberships plus group ones. A member of the group a role names gets a row with no
     * scope and HIERARCHICAL '1', so it matches any scope filter. The columns are user, role id,
     * name, scoped, scope and hierarchical; UNION drops identical rows.
     */
    private static final String MEMBERSHIPS = "SELECT m.USR_KEY, r.ADMIN_ROLE_ID, r.ADMIN_ROLE_NAME, r.ADMIN_ROLE_SCOPED,"
        + " m.SCOPE_ID, m.HIERARCHICAL FROM ADMIN_ROLE_MEMBERSHIP m, ADMIN_ROLE r WHERE r.ADMIN_ROLE_ID = m.ADMIN_ROLE_ID"
        + " UNION SELECT g.USR_KEY, r.ADMIN_ROLE_ID, r.ADMIN_ROLE_NAME, r.ADMIN_ROLE_SCOPED, NULL, '1'"
        + " FROM ADMIN_ROLE r, UGP u, USG g WHERE u.UGP_NAME = r.UGP_NAME AND g.UGP_KEY = u.UGP_KEY";

    /**
     * where must begin with a space or be empty, because it is appended right after the table
     * name; rows come ordered by role id.
     */
    private static List<AdminRole> roles(String where, Object... params) {
        List<AdminRole> roles = new ArrayList<AdminRole>();
        for (String[] row : DBQuery.rows("SELECT " + ROLE_COLUMNS + " FROM ADMIN_ROLE" + where + " ORDER BY ADMIN_ROLE_ID", params)) {
            roles.add(role(row[0], row[1], row[2]));
        }
        return roles;
    }

    /**
     * Only "1" makes a role scoped; any other flag, null included, reads as global. A non-numeric
     * id throws NumberFormatException.
     */
    private static AdminRole role(String id, String name, String scoped) {
        AdminRole role = new AdminRole();
        role.setRoleId(Long.valueOf(id));
        role.setRoleName(name);
        role.setScoped("1".equals(scoped));
        return role;
    }

    /**
     * The memberships that meet the conditions (null for any): user, role name, scope; with
     * hierarchical, a membership in a scope's parent that reaches sub-organizations counts too.
     */
    private static List<AdminRoleMembership> memberships(String userId, String roleName, String scopeId, boolean hierarchical) {
        List<AdminRoleMembership> found = new ArrayList<AdminRoleMembership>();
        List<String> scopes = new ArrayList<String>();
        // scopes collects the scope and, when hierarchical, its parents nearest first: org 5 under
        // 3 under 1 gives [5, 3, 1]. The walk stops at a null parent or a repeat, so a cycle in
        // ACT cannot loop forever.
        if (scopeId != null) {
            scopes.add(scopeId);
            if (hierarchical) {
                String parent = DBQuery.value("SELECT PARENT_KEY FROM ACT WHERE ACT_KEY = ?", Long.valueOf(scopeId));
                while (parent != null && !scopes.contains(parent)) {
                    scopes.add(parent);
                    parent = DBQuery.value("SELECT PARENT_KEY FROM ACT WHERE ACT_KEY = ?", Long.valueOf(parent));
                }
            }
        }
        for (String[] row : DBQuery.rows("SELECT * FROM (" + MEMBERSHIPS + ") ORDER BY 2, 1")) {
            boolean hierarchicalScope = "1".equals(row[5]);
            // A membership with no scope matches every scope filter, and one in a parent counts
            // only when both the search and the membership are hierarchical. With the scopes
            // above, a hierarchical membership in 3 matches scope 5 and a non-hierarchical one
            // does not. Ids compare as strings, so scopeId must be written as the database writes
            // it.
            if ((userId == null || userId.equals(row[0])) && (roleName == null || roleName.equals(row[2]))
                && (scopeId == null || row[4] == null || row[4].equals(scopeId) || (hierarchicalScope && scopes.contains(row[4])))) {
                found.add(new AdminRoleMembership(row[0], role(row[1], row[2], row[3]), row[4], hierarchicalScope));
            }
        }
        return found;
    }

    public List<AdminRoleMembership> listUsersMembershipInternal(String userId, String roleName, String scopeId, boolean hierarchical) {
        return memberships(userId, roleName, scopeId, hierarchical);
    }

    public List<AdminRole> getAdminRoles() {
        return roles("");
    }

    public List<AdminRole> getScopedAdminRoles() {
        return roles(" WHERE ADMIN_ROLE_SCOPED = '1'");
    }

    public List<AdminRole> getGlobalAdminRoles() {
        return roles(" WHERE ADMIN_ROLE_SCOPED = '0'");
    }

    public AdminRole getAdminRole(String roleName) {
        // Names are not checked for uniqueness here; with several rows, the one with the lowest id
        // wins.
        List<AdminRole> found = roles(" WHERE ADMIN_ROLE_NAME = ?", roleName);
        return found.isEmpty() ? null : found.get(0);
    }

    public AdminRole getAdminRoleForID(String roleId) {
        // A non-numeric roleId throws NumberFormatException instead of returning null.
        List<AdminRole> found = roles(" WHERE ADMIN_ROLE_ID = ?", Long.valueOf(roleId));
        return found.isEmpty() ? null : found.get(0);
    }

    public AdminRole addAdminRole(AdminRole adminRole) {
        // The id is taken from ADMIN_ROLE_SEQ before the insert and then written back to the
        // caller's own object, which is returned.
        long id = Long.parseLong(DBQuery.value("SELECT ADMIN_ROLE_SEQ.NEXTVAL FROM DUAL"));
        DBQuery.update("INSERT INTO ADMIN_ROLE (ADMIN_ROLE_ID, ADMIN_ROLE_NAME, ADMIN_ROLE_SCOPED) VALUES (?, ?, ?)", id,
            adminRole.getRoleName(), adminRole.isScoped() ? "1" : "0");
        adminRole.setRoleId(id);
        return adminRole;
    }

    public boolean removeAdminRole(AdminRole adminRole) {
        // Memberships are deleted first so that no ADMIN_ROLE_MEMBERSHIP row is left for the
        // deleted role; the result reflects only the ADMIN_ROLE delete and is true when a row
        // went.
        DBQuery.update("DELETE FROM ADMIN_ROLE_MEMBERSHIP WHERE ADMIN_ROLE_ID = ?", adminRole.getRoleId());
        return DBQuery.update("DELETE FROM ADMIN_ROLE WHERE ADMIN_ROLE_ID = ?", adminRole.getRoleId()) > 0;
    }

    public AdminRoleMembership addAdminRoleMembership(AdminRoleMembership membership) {
        // The role is found by name, not by any id the membership carries; an unknown name is an
        // IllegalArgumentException.
        AdminRole role = getAdminRole(membership.getAdminRoleName());
        if (role == null) {
            throw new IllegalArgumentException("No admin role " + membership.getAdminRoleName());
        }
        // A null scope is stored as NULL, which makes the membership global; the returned
        // membership is rebuilt with the role as read from the table.
        DBQuery.update("INSERT INTO ADMIN_ROLE_MEMBERSHIP (ADMIN_ROLE_ID, USR_KEY, SCOPE_ID, HIERARCHICAL) VALUES (?, ?, ?, ?)",
            role.getRoleId(), Long.valueOf(membership.getUserId()),
            membership.getScopeId() == null ? null : Long.valueOf(membership.getScopeId()), membership.isHierarchicalScope() ? "1" : "0");
        return new AdminRoleMembership(membership.getUserId(), role, membership.getScopeId(), membership.isHierarchicalScope());
    }

    public boolean removeAdminRoleMembership(AdminRoleMembership membership) {
        AdminRole role = getAdminRole(membership.getAdminRoleName());
        // A null scope matches only rows stored with SCOPE_ID NULL. The scope id goes into the SQL
        // text after Long.valueOf, so a non-numeric id throws before any delete; an unknown role
        // gives false with no delete.
        return role != null && DBQuery.update("DELETE FROM ADMIN_ROLE_MEMBERSHIP WHERE ADMIN_ROLE_ID = ? AND USR_KEY = ?"
            + (membership.getScopeId() == null ? " AND SCOPE_ID IS NULL" : " AND SCOPE_ID = " + Long.valueOf(membership.getScopeId())),
            role.getRoleId(), Long.valueOf(membership.getUserId())) > 0;
    }

    public List<AdminRoleMembership> listUsersMembership(String userId, String roleName, String scopeId, boolean hierarchical,
                                                         Map<String, Object> configParams) {
        return memberships(userId, roleName, scopeId, hierarchical);
    }

    public List<AdminRoleMembership> listMembershipsInScope(String scopeId, String roleName, boolean hierarchical,
                                                            Map<String, Object> configParams) {
        return memberships(null, roleName, scopeId, hierarchical);
    }

    public boolean updateRoleMemberships(AdminRoleMembership membership) {
        AdminRole role = getAdminRole(membership.getAdminRoleName());
        // The array is built with four values and cut to three when the scope is null, because the
        // SQL then says IS NULL and has only three placeholders.
        return role != null && DBQuery.update("UPDATE ADMIN_ROLE_MEMBERSHIP SET HIERARCHICAL = ? WHERE ADMIN_ROLE_ID = ? AND USR_KEY = ?"
            + (membership.getScopeId() == null ? " AND SCOPE_ID IS NULL" : " AND SCOPE_ID = ?"), Arrays.copyOf(new Object[] {
            membership.isHierarchicalScope() ? "1" : "0", role.getRoleId(), Long.valueOf(membership.getUserId()),
            membership.getScopeId() == null ? null : Long.valueOf(membership.getScopeId())}, membership.getScopeId() == null ? 3 : 4)) > 0;
    }

    public List<AdminRole> getAdminRolesForUser(String userId, Map<String, Object> configParams) {
        List<AdminRole> roles = new ArrayList<AdminRole>();
        List<String> names = new ArrayList<String>();
        // Group-based and scoped memberships both count; a role held in several scopes is listed
        // once, in role-id order.
        for (AdminRoleMembership membership : memberships(userId, null, null, false)) {
            if (!names.contains(membership.getAdminRoleName())) {
                names.add(membership.getAdminRoleName());
                roles.add(membership.getAdminRole());
            }
        }
        return roles;
    }

    public List<AdminRoleMembership> listMembershipsForUserByRoleName(String userId, List<String> roleNames) {
        List<AdminRoleMembership> found = new ArrayList<AdminRoleMembership>();
        // Filters the user's memberships by role name in Java; every scope of a listed role is
        // returned, and roleNames must not be null.
        for (AdminRoleMembership membership : memberships(userId, null, null, false)) {
            if (roleNames.contains(membership.getAdminRoleName())) {
                found.add(membership);
            }
        }
        return found;
    }

    /**
     * The admin roles of the organization: the scoped ones (granted in it by a membership) and those
     * whose scope of control (ADMIN_ROLE_SCOPE) names it.
     */
    public List<AdminRole> getAdminRoles(String orgKey) {
        // Returns every scoped role, whatever its memberships, plus any role with an
        // ADMIN_ROLE_SCOPE row for the organization; orgKey must be numeric.
        return roles(" WHERE ADMIN_ROLE_SCOPED = '1' OR ADMIN_ROLE_ID IN (SELECT ADMIN_ROLE_ID FROM ADMIN_ROLE_SCOPE WHERE SCOPE_ID = ?)",
            Long.valueOf(orgKey));
    }

    /**
     * Built over ADMIN_ROLE keyed by ADMIN_ROLE_ID, with the search attribute ROLE_NAME on column
     * ADMIN_ROLE_NAME.
     */
    private static final EntitySearch ROLES = new EntitySearch("ADMIN_ROLE", "ADMIN_ROLE_ID",
        new String[][] {{"ROLE_NAME", "ADMIN_ROLE_NAME"}}, null);

    /** The roles whose attributes meet the criteria (all for none); null when none does. */
    public List<AdminRole> search(SearchCriteria criteria, Map<String, Object> configParams) {
        try {
            List<AdminRole> found = new ArrayList<AdminRole>();
            for (Map<String, Object> row : ROLES.search(criteria, null, configParams)) {
                // Each hit is reloaded by id through getAdminRoleForID, one query per role.
                found.add(getAdminRoleForID((String) row.get("")));
            }
            // No hit gives null rather than an empty list; any failure, parsing included, becomes
            // an IllegalStateException naming the criteria.
            return found.isEmpty() ? null : found;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot search the admin roles for " + criteria, e);
        }
    }

    public AdminRoleVO getAdminRoleVO(String roleId) {
        AdminRole role = getAdminRoleForID(roleId);
        if (role == null) {
            return null;
        }
        // The rule is read into the role itself before the VO is built around it.
        role.setMembershipRuleInternal(DBQuery.value("SELECT MEMBERSHIP_RULE FROM ADMIN_ROLE_RULE WHERE ADMIN_ROLE_ID = ?",
            role.getRoleId()));
        List<Capability> capabilities = new ArrayList<Capability>();
        for (String[] row : DBQuery.rows("SELECT RESOURCE_NAME, ACTION_NAME, DENIED_ATTRIBUTES FROM ADMIN_ROLE_CAPABILITY"
            + " WHERE ADMIN_ROLE_ID = ? ORDER BY RESOURCE_NAME, ACTION_NAME", role.getRoleId())) {
            Capability capability = new Capability(row[0], row[1]);
            if (row[2] != null) {
                // DENIED_ATTRIBUTES holds names joined by ", ", as writeDetails stores them: "a,
                // b" becomes [a, b]. A null column leaves the capability's list unset.
                capability.setDeniedAttributes(Arrays.asList(row[2].split(", ")));
            }
            capabilities.add(capability);
        }
        List<AdminRoleRuleScope> scopes = new ArrayList<AdminRoleRuleScope>();
        for (String[] row : DBQuery.rows("SELECT SCOPE_ID, HIERARCHICAL FROM ADMIN_ROLE_SCOPE WHERE ADMIN_ROLE_ID = ?"
            + " ORDER BY SCOPE_ID", role.getRoleId())) {
            AdminRoleRuleScope scope = new AdminRoleRuleScope();
            scope.setScopeId(Long.valueOf(row[0]));
            scope.setHierarchicalScope("1".equals(row[1]));
            scopes.add(scope);
        }
        AdminRoleVO vo = new AdminRoleVO(role);
        vo.setAdminRoleCapabilities(capabilities);
        vo.setAdminRoleRuleScopes(scopes);
        return vo;
    }

    public AdminRoleVO createAdminRole(AdminRoleVO adminRole) {
        // addAdminRole must run first, because it sets the role id that writeDetails keys every
        // row on.
        addAdminRole(adminRole.getAdminRole());
        writeDetails(adminRole);
        return adminRole;
    }

    public AdminRoleVO modifyAdminRole(AdminRoleVO adminRole) {
        AdminRole role = adminRole.getAdminRole();
        // The VO's role must carry its id; the name and scoped flag are overwritten and the
        // details are replaced.
        DBQuery.update("UPDATE ADMIN_ROLE SET ADMIN_ROLE_NAME = ?, ADMIN_ROLE_SCOPED = ? WHERE ADMIN_ROLE_ID = ?",
            role.getRoleName(), role.isScoped() ? "1" : "0", role.getRoleId());
        writeDetails(adminRole);
        return adminRole;
    }

    /** Replaces the role's membership rule, capabilities and scopes with those of the VO. */
    private static void writeDetails(AdminRoleVO adminRole) {
        Long id = adminRole.getAdminRole().getRoleId();
        // Every detail row is deleted before the VO's rows are inserted, so the VO is the full new
        // state and a capability missing from it is gone. Both lists must be non-null for the
        // loops below.
        DBQuery.update("DELETE FROM ADMIN_ROLE_RULE WHERE ADMIN_ROLE_ID = ?", id);
        DBQuery.update("DELETE FROM ADMIN_ROLE_CAPABILITY WHERE ADMIN_ROLE_ID = ?", id);
        DBQuery.update("DELETE FROM ADMIN_ROLE_SCOPE WHERE ADMIN_ROLE_ID = ?", id);
        if (adminRole.getAdminRole().getMembershipRuleInternal() != null) {
            DBQuery.update("INSERT INTO ADMIN_ROLE_RULE (ADMIN_ROLE_ID, MEMBERSHIP_RULE) VALUES (?, ?)", id,
                adminRole.getAdminRole().getMembershipRuleInternal());
        }
        for (Capability capability : adminRole.getAdminRoleCapabilities()) {
            // The list's toString is stripped of its brackets: [a, b] is stored as "a, b", an
            // empty list as "", and a null list as NULL.
            String denied = capability.getDeniedAttributes() == null ? null : capability.getDeniedAttributes().toString();
            DBQuery.update("INSERT INTO ADMIN_ROLE_CAPABILITY (ADMIN_ROLE_ID, RESOURCE_NAME, ACTION_NAME, DENIED_ATTRIBUTES)"
                + " VALUES (?, ?, ?, ?)", id, capability.getResourceName(), capability.getActionName(),
                denied == null ? null : denied.substring(1, denied.length() - 1));
        }
        for (AdminRoleRuleScope scope : adminRole.getAdminRoleRuleScopes()) {
            DBQuery.update("INSERT INTO ADMIN_ROLE_SCOPE (ADMIN_ROLE_ID, SCOPE_ID, HIERARCHICAL) VALUES (?, ?, ?)", id,
                scope.getScopeId(), scope.isHierarchicalScope() ? "1" : "0");
        }
    }

    /**
     * A capability for the action on the resource type, named by their ids (PolicyConstants);
     * null when the resource type has no such action.
     */
    public Capability getCapability(String resourceName, String actionName) {
        // Searches every resource type for the internal id, then that type's actions for the
        // action id; the capability returned has no denied attributes.
        for (PolicyConstants.Resources resource : PolicyConstants.Resources.values()) {
            if (!resource.getInternalId().equals(resourceName)) {
                continue;
            }
            for (PolicyConstants.Actions action : resource.getActions()) {
                if (action.getId().equals(actionName)) {
                    return new Capability(resourceName, actionName);
                }
            }
        }
        return null;
    }
}
