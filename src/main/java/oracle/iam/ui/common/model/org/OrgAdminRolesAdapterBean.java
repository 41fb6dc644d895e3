/*
 * Bean describing one admin role within an organization: its key, name, display name, description
 * and organization key. Each is a @ModelAttr field with a plain getter and setter and no checks.
 * It can be built empty or from an ADF Row through StaticModelAdapterBean.
 */
package oracle.iam.ui.common.model.org;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

public class OrgAdminRolesAdapterBean extends StaticModelAdapterBean {
    private final static long serialVersionUID = 1L;
    @ModelAttr
    private String roleId;
    @ModelAttr
    private String roleName;
    @ModelAttr
    private String roleDisplayName;
    /**
     * Its getter and setter carry the same spelling, getRoleDesrciption and setRoleDesrciption.
     */
    @ModelAttr
    private String roleDesrciption;
    @ModelAttr
    private String orgKey;

    public OrgAdminRolesAdapterBean() {
        super();
    }

    /**
     * Passes the row to the StaticModelAdapterBean constructor; nothing else is set here.
     */
    public OrgAdminRolesAdapterBean(Row row) {
        super(row);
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

    public void setRoleDisplayName(String roleDisplayName) {
        this.roleDisplayName = roleDisplayName;
    }

    public String getRoleDisplayName() {
        return roleDisplayName;
    }

    public void setOrgKey(String orgKey) {
        this.orgKey = orgKey;
    }

    public String getOrgKey() {
        return orgKey;
    }

    public void setRoleDesrciption(String roleDesrciption) {
        this.roleDesrciption = roleDesrciption;
    }

    public String getRoleDesrciption() {
        return roleDesrciption;
    }
}
