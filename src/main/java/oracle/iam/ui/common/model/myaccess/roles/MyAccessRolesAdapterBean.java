/*
 * Holds one role assignment of a user: display fields (name, description, category, membership
 * type, other information), the date of assignment and three string identifiers. Every field is
 * mutable and starts null. The fields are filled from a row through the superclass or one by one
 * through the setters. No field is derived from another.
 */
package oracle.iam.ui.common.model.myaccess.roles;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

/** A role of the signed-in user: name, description, category, how it was granted and when. */
public class MyAccessRolesAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1L;

    @ModelAttr
    private String roleName;
    @ModelAttr
    private String description;
    @ModelAttr
    private String category;
    @ModelAttr
    private String membershipType;
    /**
     * Typed as java.sql.Date, a JDBC date value. A caller that holds a plain java.util.Date must
     * convert it before calling setAssignedOn.
     */
    @ModelAttr
    private java.sql.Date assignedOn;
    @ModelAttr
    private String otherInfo;
    /**
     * The three identifiers are kept as strings and are neither parsed nor checked, so whatever
     * format the source carries is passed on unchanged.
     */
    @ModelAttr
    private String entitlementId;
    @ModelAttr
    private String roleId;
    @ModelAttr
    private String userId;

    public MyAccessRolesAdapterBean() {
    }

    public MyAccessRolesAdapterBean(Row row) {
        super(row);
    }

    public MyAccessRolesAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMembershipType() {
        return membershipType;
    }

    public void setMembershipType(String membershipType) {
        this.membershipType = membershipType;
    }

    /**
     * Returns the stored Date object itself, not a copy. Since Date is mutable, changing the
     * returned object changes this bean's value.
     */
    public java.sql.Date getAssignedOn() {
        return assignedOn;
    }

    /**
     * Keeps the caller's object, so later changes the caller makes to it show through here.
     */
    public void setAssignedOn(java.sql.Date assignedOn) {
        this.assignedOn = assignedOn;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public String getEntitlementId() {
        return entitlementId;
    }

    public void setEntitlementId(String entitlementId) {
        this.entitlementId = entitlementId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
