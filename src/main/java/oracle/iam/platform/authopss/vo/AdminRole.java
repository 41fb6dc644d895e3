/*
 * Plain mutable bean for one admin role, with its capability list and organization scopes held
 * directly as fields. Both lists start as empty ArrayLists, so their getters give an empty list
 * until a setter replaces them. Getters and setters pass the lists themselves, not copies, which
 * is how AdminRoleVO edits a role in place.
 */
package oracle.iam.platform.authopss.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An admin role: its id and name, whether it is granted per organization scope, and the
 * membership rule (in its stored form) that gives users the role.
 */
public class AdminRole implements Serializable {

    private Long roleId;
    private String roleName;
    private boolean scoped;
    private String membershipRuleInternal;
    private List<Capability> capabilities = new ArrayList<Capability>();
    private List<AdminRoleRuleScope> ruleScopes = new ArrayList<AdminRoleRuleScope>();

    public AdminRole() {
    }

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public boolean isScoped() {
        return scoped;
    }

    public void setScoped(boolean scoped) {
        this.scoped = scoped;
    }

    public String getMembershipRuleInternal() {
        return membershipRuleInternal;
    }

    public void setMembershipRuleInternal(String membershipRuleInternal) {
        this.membershipRuleInternal = membershipRuleInternal;
    }

    /** What the role's members may do. */
    public List<Capability> getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(List<Capability> capabilities) {
        // Stores the list given, which may be null; getCapabilities then returns null.
        this.capabilities = capabilities;
    }

    /** The organizations the role is granted in, when it is scoped. */
    public List<AdminRoleRuleScope> getRuleScopes() {
        return ruleScopes;
    }

    /**
     * Same ownership as setCapabilities: the list is shared, not copied.
     */
    public void setRuleScopes(List<AdminRoleRuleScope> ruleScopes) {
        this.ruleScopes = ruleScopes;
    }

    private String roleDisplayName;

    private String roleDescription;

    /** The name shown for the role: its own name when it has no other. */
    public String getRoleDisplayName() {
        // Example: with roleName "OrclOIMUserAdmin" and no display name set, this returns
        // "OrclOIMUserAdmin"; setting the display name back to null restores the fallback.
        return roleDisplayName != null ? roleDisplayName : getRoleName();
    }

    public void setRoleDisplayName(String roleDisplayName) {
        this.roleDisplayName = roleDisplayName;
    }

    public String getRoleDescription() {
        return roleDescription;
    }

    public void setRoleDescription(String roleDescription) {
        this.roleDescription = roleDescription;
    }
}
