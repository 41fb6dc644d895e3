/*
 * Holds one role row of a request summary: the request id, role name and role id as text, and a
 * Boolean for whether the roles tab shows. It has plain accessors only, and the row constructors
 * hand the row to StaticModelAdapterBean without setting anything here.
 */
package oracle.iam.ui.common.model.catalog.requestdetails;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

/** A role a request is for: its name and key. */
public class RequestSummaryRolesAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1L;

    @ModelAttr
    private String requestId;
    @ModelAttr
    private String roleName;
    @ModelAttr
    private String roleId;
    /**
     * A boxed Boolean stays null until set, and unboxing it while unset throws
     * NullPointerException.
     */
    @ModelAttr
    private Boolean isRolesTabVisible;

    public RequestSummaryRolesAdapterBean() {
    }

    public RequestSummaryRolesAdapterBean(Row row) {
        super(row);
    }

    public RequestSummaryRolesAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public Boolean getIsRolesTabVisible() {
        return isRolesTabVisible;
    }

    public void setIsRolesTabVisible(Boolean isRolesTabVisible) {
        this.isRolesTabVisible = isRolesTabVisible;
    }
}
