/*
 * Thin wrapper over one AdminRole whose list accessors read and replace the wrapped role's own
 * lists, so every change shows through getAdminRole.
 */
package oracle.iam.platform.authopss.vo;

import java.io.Serializable;
import java.util.List;

/**
 * An admin role with its capabilities and organization scopes, as the admin role service takes and
 * gives it; the lists are the role's own.
 */
public class AdminRoleVO implements Serializable {

    private final AdminRole adminRole;

    public AdminRoleVO(AdminRole adminRole) {
        this.adminRole = adminRole;
    }

    public AdminRole getAdminRole() {
        return adminRole;
    }

    public List<Capability> getAdminRoleCapabilities() {
        // Throws NullPointerException when the VO was built with a null role, as do the other
        // delegating accessors.
        return adminRole.getCapabilities();
    }

    public void setAdminRoleCapabilities(List<Capability> capabilities) {
        adminRole.setCapabilities(capabilities);
    }

    public List<AdminRoleRuleScope> getAdminRoleRuleScopes() {
        return adminRole.getRuleScopes();
    }

    public void setAdminRoleRuleScopes(List<AdminRoleRuleScope> ruleScopes) {
        adminRole.setRuleScopes(ruleScopes);
    }
}
