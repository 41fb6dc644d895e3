package oracle.iam.platform.authopss.vo;

import java.io.Serializable;

/**
 * An admin role: its id and name, whether it is granted per organization scope, and the
 * membership rule (in its stored form) that gives users the role.
 */
public class AdminRole implements Serializable {

    private Long roleId;
    private String roleName;
    private boolean scoped;
    private String membershipRuleInternal;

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
}
