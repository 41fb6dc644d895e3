/*
 * Holds one assigned admin role row as plain fields marked with @ModelAttr as model attributes.
 * The no-argument constructor serves callers that fill the bean with setters, and the Row
 * constructor hands an existing row to the base class.
 */
package oracle.iam.ui.common.model.myaccess.assignedadminroles;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

public class MyAccessAssignedAdminRolesAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1L;
    /**
     * Display name of the role, distinct from adminRole, which holds the role's internal name in
     * the assigned roles data provider.
     */
    @ModelAttr
    String adminRoleName;
    @ModelAttr
    String description;
    /**
     * organization, parentOrganization, type, scopeId and isHierarchy are not set by the assigned
     * roles provider's search, so they keep their defaults there.
     */
    @ModelAttr
    String organization;
    @ModelAttr
    String parentOrganization;
    @ModelAttr
    String type;
    @ModelAttr
    String scopeId;
    @ModelAttr
    boolean isHierarchy;
    @ModelAttr
    String adminRole;
    @ModelAttr
    String name;
    /**
     * Role id as a decimal string, produced from the numeric role id by Long.toString in the
     * provider.
     */
    @ModelAttr
    String adminRoleId;
    /**
     * A primitive boolean, so an unset value reads as false rather than null.
     */
    @ModelAttr
    boolean isScoped;
    
    public MyAccessAssignedAdminRolesAdapterBean() { }
    
    public MyAccessAssignedAdminRolesAdapterBean(Row r) {
        super(r);
    }
    
    public void setAdminRoleName(String adminRoleName) {
        this.adminRoleName = adminRoleName;
    }

    public String getAdminRoleName() {
        return adminRoleName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getOrganization() {
        return organization;
    }

    public void setParentOrganization(String parentOrganization) {
        this.parentOrganization = parentOrganization;
    }

    public String getParentOrganization() {
        return parentOrganization;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setIsHierarchy(boolean isHierarchy) {
        this.isHierarchy = isHierarchy;
    }

    /**
     * Accessor names keep the field's is-prefix, which gives isIsHierarchy and isIsScoped for
     * these boolean properties.
     */
    public boolean isIsHierarchy() {
        return isHierarchy;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }

    public String getScopeId() {
        return scopeId;
    }

    public void setAdminRole(String adminRole) {
        this.adminRole = adminRole;
    }

    public String getAdminRole() {
        return adminRole;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setIsScoped(boolean isScoped) {
        this.isScoped = isScoped;
    }

    public boolean isIsScoped() {
        return isScoped;
    }

    public void setAdminRoleId(String adminRoleId) {
        this.adminRoleId = adminRoleId;
    }

    public String getAdminRoleId() {
        return adminRoleId;
    }
}
