/*
 * User adapter bean extended with an admin role's key and name, an organization key, and two
 * flags: whether the membership covers the organization hierarchy and whether delete removes the
 * user's memberships. The @ModelAttr fields are read and written through plain getters and setters
 * with no checks, and the row constructors defer to UserAdapterBean.
 */
package oracle.iam.ui.common.model.org;

import oracle.iam.ui.common.model.user.UserAdapterBean;
import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.jbo.Row;

public class OrgAdminRoleUserAdapterBean extends UserAdapterBean {
    @SuppressWarnings("compatibility:8235140003732199764")
    private final static long serialVersionUID = 1L;
    @ModelAttr
    private String roleId;
    @ModelAttr
    private String roleName;
    /**
     * Filled from the membership's hierarchical scope in search and written back to the membership
     * on update.
     */
    @ModelAttr
    private Boolean includeHierarchy;
    @ModelAttr
    private String orgKey;
    /**
     * Delete removes matching memberships only when this is true, and it must not be null by then.
     */
    @ModelAttr
    private Boolean revokeUser;
    
    public OrgAdminRoleUserAdapterBean(Row adfRow, boolean loadAttributeRefs) {
        super(adfRow, loadAttributeRefs);
    }

    public OrgAdminRoleUserAdapterBean(Row adfRow)
    {
        super(adfRow);
    }
    
    public OrgAdminRoleUserAdapterBean()
    {
        
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setIncludeHierarchy(Boolean includeHierarchy) {
        this.includeHierarchy = includeHierarchy;
    }

    public Boolean getIncludeHierarchy() {
        return includeHierarchy;
    }

    public void setOrgKey(String orgKey) {
        this.orgKey = orgKey;
    }

    public String getOrgKey() {
        return orgKey;
    }

    public void setRevokeUser(Boolean revokeUser) {
        this.revokeUser = revokeUser;
    }

    public Boolean getRevokeUser() {
        return revokeUser;
    }
}
