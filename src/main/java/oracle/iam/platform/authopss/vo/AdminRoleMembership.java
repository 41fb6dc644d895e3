/*
 * Mutable bean linking a user id to an AdminRole, with an optional organization scope id and a
 * flag for including sub-organizations.
 */
package oracle.iam.platform.authopss.vo;

import java.io.Serializable;

/**
 * A user's membership in an admin role, in an organization scope (with or without its
 * sub-organizations) for a scoped role.
 */
public class AdminRoleMembership implements Serializable {

    private String userId;

    private AdminRole adminRole;

    /**
     * A String here, while AdminRoleRuleScope keeps its scope id as a Long.
     */
    private String scopeId;

    private boolean hierarchicalScope;

    public AdminRoleMembership() {
    }

    public AdminRoleMembership(String userId, AdminRole adminRole, String scopeId, boolean hierarchicalScope) {
        this.userId = userId;
        this.adminRole = adminRole;
        this.scopeId = scopeId;
        this.hierarchicalScope = hierarchicalScope;
    }

    public String getUserId() {
        return userId;
    }

    public AdminRole getAdminRole() {
        return adminRole;
    }

    public String getAdminRoleName() {
        // A membership with no role gives a null name instead of throwing.
        return adminRole == null ? null : adminRole.getRoleName();
    }

    public String getScopeId() {
        return scopeId;
    }

    public boolean isHierarchicalScope() {
        return hierarchicalScope;
    }

    /** A null flag reaches no sub-organizations. */
    public void setHierarchicalScope(Boolean hierarchicalScope) {
        // Taking a Boolean lets callers pass a possibly null wrapper; equals avoids the
        // NullPointerException that unboxing null would throw.
        this.hierarchicalScope = Boolean.TRUE.equals(hierarchicalScope);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAdminRole(AdminRole adminRole) {
        this.adminRole = adminRole;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }
}
