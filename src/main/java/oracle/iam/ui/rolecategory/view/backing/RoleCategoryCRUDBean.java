/*
 * Backing bean for the role category create, edit and delete pages. It reads the state it needs
 * from pageFlowScope: mode, taskFlowId, roleCategoryKey and roleCategoryName. After a create,
 * createRoleCategory reads the new key and name from the edit iterator, switches the page flow
 * into edit mode and raises the base-class tab events so the open tab is renamed and retitled.
 * Deletion starts from the confirm popup: handleDialogAction calls deleteRoleCategoryAction, which
 * runs the deleteRoleCategory binding and closes the category's tab. A dirty flag is set by field
 * edits and cleared by create and cancel.
 */
package oracle.iam.ui.rolecategory.view.backing;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;

import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.layout.RichPanelStretchLayout;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;

public class RoleCategoryCRUDBean extends BaseStateMB {
    @SuppressWarnings("compatibility:5229507660436973099")
    private static final long serialVersionUID = 1L;
    /**
     * Cached name; when it is null, getRoleCategoryName reads the name from pageFlowScope instead.
     */
    private String roleCategoryName;
    private String roleCategoryId;
    private String actionName;
    private String roleDeleteNavigation;
    /**
     * Component bindings are transient, so they are not serialized with the bean state and must be
     * rebound by the page.
     */
    private transient RichTable searchTable;
    private transient RichTable rolesTable;
    private transient RichMenu roleMenu;
    private transient RichCommandToolbarButton roleDeleteButton;
    private transient RichPopup confirmPopup;
    private static final String ROLE_CATEGORY_CRUD_VO_ITERATOR_NAME =
        "RoleCategoryEditVOIterator";
    /**
     * Set to true by pageValueChangedListener and cleared by createRoleCategory and
     * cancelButtonAction.
     */
    private boolean dirty;
    private transient RichPanelStretchLayout roleCategoryEditPanelStrLayout;
    
    // Built-in role categories
    private static final String[] systemRoleCategories =
    {
        "Default",
        "OIM Roles"
    };

    /**
     * Sets the inherited ID_FIELD and NAME_FIELD to the role attribute names roleKey and roleName.
     */
    public RoleCategoryCRUDBean() {
        ID_FIELD = "roleKey";
        NAME_FIELD = "roleName";
    }

    public String createRoleCategory() {
        Map pageFlowScope =
            AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String curTFId = (String)pageFlowScope.get("taskFlowId");
        String roleCategoryKey =
            (String)this.getAttValueFromIterator(ROLE_CATEGORY_CRUD_VO_ITERATOR_NAME,
                                                 "roleCategoryKey");

        // An empty or missing key means no row was saved, so the method returns the "error"
        // outcome and leaves the page flow untouched.
        if (roleCategoryKey == null || roleCategoryKey.length() == 0) {
            return "error";
        }

        String roleCategoryName =
            (String)this.getAttValueFromIterator(ROLE_CATEGORY_CRUD_VO_ITERATOR_NAME,
                                                 "roleCategoryName");

        String tabName = roleCategoryName;
        // For example, key "42" gives tab id "roleCategory42", the same id that
        // deleteRoleCategoryAction later passes to raiseTaskFlowRemoveEvent.
        String tabId = "roleCategory" + roleCategoryKey;

        // Switch the page flow over to edit mode for the created category
        pageFlowScope.put("roleCategoryKey", roleCategoryKey);
        pageFlowScope.put("mode", "edit");
        pageFlowScope.put("taskFlowId", tabId);
        pageFlowScope.put("roleCategoryName", roleCategoryName);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("roleCategoryKey", roleCategoryKey);
        params.put("roleCategoryName", roleCategoryName);
        params.put("mode", "edit");
        params.put("taskFlowId", tabId);
        // The tab is marked clean under its old id with the category name as its new title, and
        // only then is its instance id moved from curTFId to tabId.
        this.
                raiseTaskFlowMarkCleanEvent(curTFId, tabName, tabName, params);
        this.raiseTaskFlowInstanceIdChangeEvent(tabId, curTFId);
        this.setDirty(false);

        // Re-renders the edit panel so it reflects edit mode and the cleared dirty state.
        AdfFacesContext.getCurrentInstance().addPartialTarget(this.getRoleCategoryEditPanelStrLayout());

        // The create-success message is shown only on the first save, when the old tab id was
        // create_role_category (any case) and the page has no model errors.
        if (curTFId.equalsIgnoreCase("create_role_category") && !FacesUtils.pageHasOIMJBOErrors()) {
            super.raiseTaskFlowFeedbackEvent(MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                             "ROLECATEGORY_CREATE_SUCCESS_MSG"),
                                                                   roleCategoryName));
        }

        return "save";
    }

    public void setRoleCategoryName(String roleCategoryName) {
        this.roleCategoryName = roleCategoryName;
    }

    public String getRoleCategoryName() {
        if (this.roleCategoryName == null) {
            Object roleCategoryNameInPF =
                FacesUtils.getValueFromELExpression("#{pageFlowScope.roleCategoryName}");
            return roleCategoryNameInPF.toString();
        }
        return roleCategoryName;
    }


    /**
     * The commit always runs, but feedback is raised here only in edit mode; a new category gets
     * its message from createRoleCategory instead.
     */
    public void commitRoleCategory(ActionEvent actionEvent) {
        FacesUtils.executeOperationBindingFromActionListener("Commit");
        if (this.isEditMode() && !FacesUtils.pageHasOIMJBOErrors()) {
            super.raiseTaskFlowFeedbackEvent(MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                             "ROLECATEGORY_MODIFY_SUCCESS_MSG"),
                                                                   getRoleCategoryName()));
        }
    }

    public void setRoleCategoryId(String roleCategoryId) {
        this.roleCategoryId = roleCategoryId;
    }

    public String getRoleCategoryId() {
        return roleCategoryId;
    }

    /**
     * In edit mode the outcome is "revert", otherwise "cancel"; either way the tab is marked clean
     * with null titles and the dirty flag is cleared.
     */
    public String cancelButtonAction() {
        String navigateTo =
            this.isEditMode() ? "revert" : "cancel";

        Map pageFlowScope =
            AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String curTFId = (String)pageFlowScope.get("taskFlowId");

        raiseTaskFlowMarkCleanEvent(curTFId, null, null, null);
        dirty = false;
        AdfFacesContext.getCurrentInstance().addPartialTarget(this.getRoleCategoryEditPanelStrLayout());
        return navigateTo;
    }

    /**
     * Throws OIMRuntimeException when pageFlowScope has no mode. The check is case-sensitive, so
     * only the exact value "edit" counts as edit mode.
     */
    public boolean isEditMode() {
        boolean returnNavigation = false;
        Object mode = FacesUtils.getValueFromELExpression("#{pageFlowScope.mode}");
        if (mode == null) {
            throw new OIMRuntimeException("Cannot find mode in Page Flow");
        }
        if (mode.equals("edit")) {
            returnNavigation = true;
        }
        return returnNavigation;
    }


    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }

    /**
     * Deletion runs only when the user answers yes and actionName is "DELETE"; any other outcome
     * has no effect.
     */
    public void handleDialogAction(DialogEvent dialogEvent) {
        if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.yes)) {

            if ("DELETE".equals(actionName)) {
                deleteRoleCategoryAction(null);
            }

        } else if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.no)) {
        }
    }

    /**
     * Throws rather than returning null, so callers only ever see a non-null string.
     */
    public String getRoleCategoryKeyFromPageFlow() {
        Object roleCategoryKey =
            FacesUtils.getValueFromELExpression("#{pageFlowScope.roleCategoryKey}");
        if (roleCategoryKey == null) {
            throw new OIMRuntimeException("Cannot find roleCategoryKey in Page Flow");
        }
        return roleCategoryKey.toString();
    }

    /**
     * The event argument is not used, and handleDialogAction passes null. Because
     * getRoleCategoryKeyFromPageFlow throws on a missing key, the check below only stops an empty
     * key.
     */
    public void deleteRoleCategoryAction(DialogEvent actionEvent) {
        String roleCategoryKey = getRoleCategoryKeyFromPageFlow();
        if (roleCategoryKey == null || roleCategoryKey.isEmpty()) {
            return;
        }

        Map paramMap = new HashMap();
        paramMap.put("roleCategoryKey", roleCategoryKey);
        Object retObj =
                FacesUtils.executeOperationBindingFromActionListener("deleteRoleCategory",
                                                      paramMap);
        // A null result or page errors close the confirm popup and stop. A true result closes the
        // category tab and shows feedback. A false result does nothing.
        if (retObj == null ||FacesUtils.pageHasOIMJBOErrors()){
            getConfirmPopup().cancel();
            return;
        }else {
            if ((Boolean)retObj) {
                // The name is captured before the remove event, while the page flow still holds
                // it.
                String roleCatName = getRoleCategoryName();
                super.raiseTaskFlowRemoveEvent("roleCategory" +
                    getRoleCategoryKeyFromPageFlow());
                super.raiseTaskFlowFeedbackEvent(MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                                 "ROLE_CATEGORY_DELETE_SUCCESS_MSG"),
                                                                      roleCatName));
            }
        }

    }

    /**
     * Fills the SINGLE_DIALOG_WARNING pattern with three arguments: the delete action label, the
     * name field label and the category name from pageFlowScope.
     */
    public String getActionWarningMessage() {
        String msg = "";
        Object roleCategoryName =
            FacesUtils.getValueFromELExpression("#{pageFlowScope.roleCategoryName}");
        msg =
                MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "SINGLE_DIALOG_WARNING"),
                                     FacesUtils.getBundleValue(UI_BUNDLE,
                                                               "ROLE_CATEGORY_ACTION_DELETE"),
                                     FacesUtils.getBundleValue(UI_BUNDLE,
                                                               "ROLE_CATEGORY_NAME"),
                                     roleCategoryName.toString());
        return msg;
    }


    public void setRoleDeleteNavigation(String roleDeleteNavigation) {
        this.roleDeleteNavigation = roleDeleteNavigation;
    }

    public String getRoleDeleteNavigation() {
        return roleDeleteNavigation;
    }

    /**
     * Builds the bundle key from the action name, so "DELETE" looks up "ACTION_DELETE"; a null
     * action name is returned as null.
     */
    public String getLocalizedActionName() {
        String localizedActionName = actionName;
        if (localizedActionName != null) {
            localizedActionName = FacesUtils.getBundleValue(UI_BUNDLE,
                                                            "ACTION_" +
                                                            actionName);
        }
        return localizedActionName;
    }

    /**
     * Any value change marks the current tab dirty through the base-class event and sets the local
     * flag to match.
     */
    public void pageValueChangedListener(ValueChangeEvent valueChangeEvent) {
        Map pageFlowScope =
            AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String curTFId = (String)pageFlowScope.get("taskFlowId");
        raiseTaskFlowMarkDirtyEvent(curTFId);
        setDirty(true);
    }

    /**
     * Opens the role in its own edit tab using the crud-roles-tf task flow. The tab id is "role"
     * plus the role key, so key "7" gives "role7".
     */
    public void roleDetailsAction() {
        String roleName = null;
        String roleKey = null;

        roleName =
                (String)FacesUtils.getValueFromELExpression("#{pageFlowScope.roleName}");
        roleKey =
                (String)FacesUtils.getValueFromELExpression("#{pageFlowScope.roleKey}");

        String mode = "edit";
        String taskFlowId = "role" + roleKey;

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("roleKey", roleKey);
        params.put("roleName", roleName);
        params.put("mode", mode);
        params.put("taskFlowId", taskFlowId);

        raiseTaskFlowLaunchEvent(taskFlowId,
                                 "/WEB-INF/oracle/iam/ui/role/tfs/crud-roles-tf.xml#crud-roles-tf",
                                 roleName,
                                 "/images/roles.png", roleName, null, false,
                                 params);
    }

    public void revertRoleCategoryDetails(ActionEvent event){
        String retValue = "revert";
    }
    
    public void roleDetailsActionListener(ActionEvent actionEvent) {
        this.roleDetailsAction();
    }

    /**
     * Returns whatever outcome was stored in roleDeleteNavigation; a null outcome keeps JSF on the
     * current page.
     */
    public String deleteButtonAction() {
        return this.getRoleDeleteNavigation();
    }

    public void setRoleDeleteButton(RichCommandToolbarButton roleDeleteButton) {
        this.roleDeleteButton = roleDeleteButton;
    }

    public RichCommandToolbarButton getRoleDeleteButton() {
        return roleDeleteButton;
    }

    public void setSearchTable(RichTable searchTable) {
        this.searchTable = searchTable;
    }

    public RichTable getSearchTable() {
        return searchTable;
    }

    /**
     * Re-runs findRolePublications with the role key from pageFlowScope as entityId, then
     * re-renders rolesTable.
     */
    public void refreshOrgsAction(ActionEvent actionEvent) {
        String roleKey =
                (String)FacesUtils.getValueFromELExpression("#{pageFlowScope.roleKey}");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("entityId", roleKey);
        FacesUtils.executeOperationBinding("findRolePublications", map);
        AdfFacesContext.getCurrentInstance().addPartialTarget(getRolesTable());


    }

    /**
     * True when rolesTable has at least one selected row.
     */
    public boolean isRoleSelected() {
        return (getSelectedRowCount(getRolesTable()) > 0);
    }


    public void setRolesTable(RichTable rolesTable) {
        this.rolesTable = rolesTable;
    }

    public RichTable getRolesTable() {
        return rolesTable;
    }

    public void setRoleMenu(RichMenu roleMenu) {
        this.roleMenu = roleMenu;
    }

    public RichMenu getRoleMenu() {
        return roleMenu;
    }

    public void setConfirmPopup(RichPopup confirmPopup) {
        this.confirmPopup = confirmPopup;
    }

    public RichPopup getConfirmPopup() {
        return confirmPopup;
    }
    
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setRoleCategoryEditPanelStrLayout(RichPanelStretchLayout roleCategoryEditPanelStrLayout) {
        this.roleCategoryEditPanelStrLayout = roleCategoryEditPanelStrLayout;
    }

    public RichPanelStretchLayout getRoleCategoryEditPanelStrLayout() {
        return roleCategoryEditPanelStrLayout;
    }

    /**
     * Shows nothing if the page has model errors. Otherwise bulk deletes get a fixed message, and
     * a single delete gets a message formatted with the role's display name.
     */
    public void raiseMessage(String roleDisplayName, boolean isBulk) {
        if (!FacesUtils.pageHasOIMJBOErrors()) {
            if (isBulk) {
                super.raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                           "ROLE_BULK_DELETE_SUCCESS_MSG"));
            } else {
                super.raiseTaskFlowFeedbackEvent(MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                                "ROLE_DELETE_SUCCESS_MSG"),
                                                                      roleDisplayName));
            }
        }
    }
    
    /**
     * Compares the current category name, ignoring case, against the built-in names; for example,
     * "oim roles" matches "OIM Roles" and returns true.
     */
    public boolean isSystemRoleCategory(){
        String roleCat = getRoleCategoryName();
        boolean systemRoleCat = false;
        for (String roleCatName : systemRoleCategories ){
            if (roleCatName.equalsIgnoreCase(roleCat)){
                systemRoleCat = true;
                break;
            }
        }
        return systemRoleCat;
    }
}
