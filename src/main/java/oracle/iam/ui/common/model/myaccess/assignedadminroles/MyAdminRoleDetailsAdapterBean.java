/*
 * Carries the organization scope of one admin role membership as fields marked with @ModelAttr.
 * AdminRolesDetailsDataProvider fills organization, parentOrg, type and isHierarchial through the
 * setters, and the Row constructor passes a row to the base class.
 */
package oracle.iam.ui.common.model.myaccess.assignedadminroles;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

public class MyAdminRoleDetailsAdapterBean extends StaticModelAdapterBean {

    @ModelAttr String organization;
    @ModelAttr String adminRole;
    @ModelAttr String userId;
    /**
     * These are boxed Booleans, unlike in the assigned roles bean, so an unset flag is null rather
     * than false, and callers that unbox the value must handle that.
     */
    @ModelAttr Boolean isScoped;
    @ModelAttr String parentOrg;
    @ModelAttr String type;
    /**
     * Set from the membership's hierarchical scope flag, but only when the organization lookup
     * finds exactly one match.
     */
    @ModelAttr Boolean isHierarchial;
    @ModelAttr String adminRoleId;
 
    public MyAdminRoleDetailsAdapterBean() {
        super();
    }
    
    public MyAdminRoleDetailsAdapterBean(Row r) {
        super(r);
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getOrganization() {
        return organization;
    }


    public void setParentOrg(String parentOrg) {
        this.parentOrg = parentOrg;
    }

    public String getParentOrg() {
        return parentOrg;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setIsHierarchial(Boolean isHierarchial) {
        this.isHierarchial = isHierarchial;
    }

    public Boolean getIsHierarchial() {
        return isHierarchial;
    }

    public void setAdminRoleId(String adminRoleId) {
        this.adminRoleId = adminRoleId;
    }

    public String getAdminRoleId() {
        return adminRoleId;
    }

    public void setAdminRole(String adminRole) {
        this.adminRole = adminRole;
    }

    public String getAdminRole() {
        return adminRole;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setIsScoped(Boolean isScoped) {
        this.isScoped = isScoped;
    }

    /**
     * The getters use the get prefix with the field's spelling, so the bean properties are named
     * isScoped and isHierarchial.
     */
    public Boolean getIsScoped() {
        return isScoped;
    }
}
