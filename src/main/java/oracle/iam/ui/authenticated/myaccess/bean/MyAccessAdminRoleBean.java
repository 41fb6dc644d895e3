/*
 * Backs the assigned admin-roles table. On an action it re-runs the
 * MyAccessAssignedAdminRolesVO1Iterator query when that iterator exists, clears the table's
 * selected row keys through the base class, and adds the table as a partial target so it
 * re-renders.
 */
package oracle.iam.ui.authenticated.myaccess.bean;

import javax.faces.event.ActionEvent;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;

public class MyAccessAdminRoleBean extends BaseStateMB {
    @SuppressWarnings("compatibility:8974157778039757820")
    private static final long serialVersionUID = 1L;
    /**
     * Transient, so it is not serialized and stays null until the page binds the table again.
     */
    private transient RichTable adminRoleTable;
    
    public MyAccessAdminRoleBean() {
        super();
    }

    public void refreshMyRolesTable(ActionEvent actionEvent) {
        DCIteratorBinding iter = FacesUtils.findIterator("MyAccessAssignedAdminRolesVO1Iterator");
        if(iter != null) {
            iter.executeQuery();
        }
        refreshCheckList();
        AdfFacesContext.getCurrentInstance().addPartialTarget(getAdminRoleTable());
    }

    private void refreshCheckList() {
        resetSelectedRowKey(getAdminRoleTable());
    }
    
    public void setAdminRoleTable(RichTable adminRoleTable) {
        this.adminRoleTable = adminRoleTable;
    }

    public RichTable getAdminRoleTable() {
        return adminRoleTable;
    }
}
