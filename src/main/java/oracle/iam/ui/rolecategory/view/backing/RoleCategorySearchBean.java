/*
 * Drives the role category search page. Selecting rows in the search table sets what the toolbar
 * and action menu allow, and each selection change or refresh repaints those two components.
 * Create and open launch the crud-role-category-tf flow in a tab, passing key, name, mode and
 * taskFlowId as parameters. Delete runs through the confirm popup: handleDialogAction checks
 * actionName, then deleteRoleAction deletes the first selected key and refreshes the list. Queries
 * clear the selection and roll back pending changes before the search binding runs.
 */
package oracle.iam.ui.rolecategory.view.backing;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.adf.view.rich.event.QueryEvent;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlSearchBinding;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.view.backing.AttributeBean;
import oracle.iam.ui.platform.view.backing.BaseStateMB;
import oracle.jbo.Row;

import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.model.RowKeySet;

/**
 * Backing bean for the role category search page; it launches the create and edit tabs and deletes
 * the selected category.
 */
public class RoleCategorySearchBean extends BaseStateMB {
    @SuppressWarnings("compatibility:-6223312314820235697")
    private static final long serialVersionUID = 1L;    
    /**
     * Component bindings are transient and are bound again by the page; they are used as
     * partial-refresh targets and as the source of the current selection.
     */
    private transient RichOutputText totalRowCountLabel;
    private transient RichMenu actionMenu;
    private transient RichToolbar toolbar;
    private transient RichTable searchTable;
    /**
     * searchListSelect stores the single selected value here on each selection change.
     */
    private String selectedRoleCatKey;
    /**
     * Set by the page before the confirm dialog opens; "DELETE" makes handleDialogAction delete,
     * and the value also builds the "ACTION_" bundle key for the warning text.
     */
    private String actionName;

    /**
     * Every getBundleValue call in this class reads its keys from this bundle.
     */
    private static final String UI_BUNDLE = "oracle.iam.ui.OIMUIBundle";
    /**
     * refreshRoleCategoryList re-runs the query on this iterator after a delete or refresh.
     */
    private static final String ROLE_CATEGORY_VO_ITERATOR_NAME = "RoleCategoryVOIterator";

    private transient RichPopup confirmPopup;
    
    // Built-in role categories; these cannot be deleted
    private static final String[] systemRoleCategories =
    {
        "Default",
        "OIM Roles"
    };
    
    /**
     * The rows here are role categories, so the key and name fields name the category attributes
     * instead of the role attributes used by the CRUD bean.
     */
    public RoleCategorySearchBean() {
        ID_FIELD = "roleCategoryKey";
        NAME_FIELD = "roleCategoryName";
    }

    /**
     * Launches the create flow with a null key and name. Its fixed taskFlowId
     * "create_role_category" is what the CRUD bean checks to show the create message.
     */
    public String createRoleCategory() {
        // Key and name are passed as null so the create flow starts with no category; the CRUD
        // bean fills them in after the first commit.
        String roleCategoryKey = null;
        String roleCategoryName = null;
        String mode = "create";
        String taskFlowId = "create_role_category";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("roleCategoryKey", roleCategoryKey);
        params.put("roleCategoryName", roleCategoryName);
        params.put("mode", mode);
        params.put("taskFlowId", taskFlowId);

        // The create tab's title and its label both come from ROLE_CATEGORY_CREATE.
        raiseTaskFlowLaunchEvent(taskFlowId,
                "/WEB-INF/oracle/iam/ui/rolecategory/tfs/crud-role-category-tf.xml#crud-role-category-tf",
                FacesUtils.getBundleValue(UI_BUNDLE,
                                          "ROLE_CATEGORY_CREATE"),
                                          "/images/rolecategory.png",
                                          FacesUtils.getBundleValue(UI_BUNDLE,
                                                           "ROLE_CATEGORY_CREATE"),
                                                           null, false, params);

        // A null outcome keeps the search page in place; the new tab opens through the launch
        // event, not through navigation.
        return null;
    }


    /**
     * Only the first selected key is deleted, even with several rows selected. The popup closes
     * before the call, so it closes on failure as well.
     */
    public void deleteRoleAction(DialogEvent actionEvent) {
        // The keys come from the search table's current selection, and they are logged only when
        // trace logging is on.
        List roleCategoryKeys = getSelectedRowKeys(getSearchTable());
        if (logger.isLoggable(ADFLogger.TRACE)){
            logger.logp(ADFLogger.TRACE,this.getClass().toString(),"deleteRoleAction","Selected role cat keys"+roleCategoryKeys);
        }
        // With no selection the method returns before the popup is cancelled, so nothing is
        // deleted or closed.
        if (roleCategoryKeys == null || roleCategoryKeys.isEmpty()) {
            return;
        }
        this.getConfirmPopup().cancel();
        
            // The name is read before the delete: a range-paged list finds the selected row again by its key.
            String roleCatName = getSelectedRoleCatName();
            Map paramMap = new HashMap();
            paramMap.put("roleCategoryKey", roleCategoryKeys.get(0).toString());
            Object retObj =
                FacesUtils.executeOperationBindingFromActionListener("deleteRoleCategory",
                                                      paramMap);
            // A null result or page errors stop here, with no refresh and no message, so the list
            // and selection stay as they were.
            if (retObj == null || FacesUtils.pageHasOIMJBOErrors()){
                return;
            }else {
                if (retObj != null && (Boolean)retObj) {
                    // The refresh resets the selection, so getSelectedRoleCatName would return
                    // null after it; this is why the name was read earlier.
                    this.refreshRoleCategoryList();
                    super.raiseTaskFlowFeedbackEvent(MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                                     "ROLE_CATEGORY_DELETE_SUCCESS_MSG"),
                                                                          roleCatName));
                }
           }
    }
    
    
    /**
     * Returns the name of the first selected row, or null with no selection; both the delete
     * message and the built-in category check rely on it.
     */
    public String getSelectedRoleCatName(){
        String roleCatName = null;
        List<Row> selectedRows = super.getSelectedTableRow(this.getSearchTable());
        if (selectedRows.isEmpty()){
            return null;
        }
        roleCatName = selectedRows.get(0).getAttribute("roleCategoryName").toString();
        return roleCatName;
    }

    /**
     * Rollback first drops pending changes so the re-query shows the committed list. Then the
     * selection is reset and the toolbar and menu are repainted so button states follow.
     */
    public void refreshRoleCategoryList() {
        FacesUtils.executeOperationBindingFromActionListener("Rollback");
        // Without the iterator the query is skipped, but the selection is still reset and the
        // table repainted.
        DCIteratorBinding listIter = FacesUtils.findIterator(ROLE_CATEGORY_VO_ITERATOR_NAME);
        if (listIter != null)
            listIter.executeQuery();
        this.refreshCheckList();
        AdfFacesContext.getCurrentInstance().addPartialTarget(this.getSearchTable());
    }

    /**
     * Returns a null outcome so the page stays put after the refresh.
     */
    public String refreshRolesTable() {
        refreshRoleCategoryList();
        return null;
    }

    /**
     * Clearing the selection and then repainting the toolbar and menu makes Delete and Open show
     * as disabled, since both now see zero selected rows.
     */
    private void refreshCheckList() {
        resetSelectedRowKey(getSearchTable());
        handleCheckPartialTargets();
    }

    


    public RichOutputText getTotalRowCountLabel() {
        return totalRowCountLabel;
    }

    /**
     * Returns null when no action is set; otherwise, for example, "DELETE" looks up
     * "ACTION_DELETE".
     */
    public String getLocalizedActionName() {
        String localizedActionName = actionName;
        if (localizedActionName != null) {
            localizedActionName =
                    FacesUtils.getBundleValue(UI_BUNDLE, "ACTION_" + actionName);
        }
        return localizedActionName;
    }

    /**
     * Disabled with no selection, or when the selected first row is a built-in category.
     */
    public boolean isDeleteButtonDisabled() {
        boolean disabled = false;
        // Examples: no selection gives true; two rows with "Default" first give true; one row
        // named "Sales" gives false.
        if (getSelectedRowCount(getSearchTable()) <= 0) {
            disabled = true;
        } else {
            disabled = isSystemRoleCategory();
        }

        return disabled;
    }

    /**
     * Opening needs exactly one selected row.
     */
    public boolean isOpenButtonDisabled() {
        boolean disabled = false;
        // Counts of 0 or 2 or more selected rows all disable Open; only a count of 1 enables it.
        if (getSelectedRowCount(getSearchTable()) == 1) {
            disabled = false;
        } else {
            disabled = true;
        }
        return disabled;
    }

    public void setSearchTable(RichTable searchTable) {
        this.searchTable = searchTable;
    }

    public RichTable getSearchTable() {
        return searchTable;
    }
    /**
     * Saves the single selected key and repaints the toolbar and menu so their enabled states
     * follow the new selection.
     */
    public void searchListSelect(SelectionEvent selectionEvent) {
        RichTable table = this.getSearchTable();
        RowKeySet keySet = table.getSelectedRowKeys();
        // The base helper reads the single selected value from the search table, and that value is
        // stored as the selected key.
        this.setSelectedRoleCatKey(this.getSingleSelectedValue(this.getSearchTable()));
        handleCheckPartialTargets();
    }

    /**
     * Toolbar and menu buttons compute their disabled states from the selection, so they must be
     * repainted whenever the selection changes.
     */
    public void handleCheckPartialTargets() {
        AdfFacesContext.getCurrentInstance().addPartialTarget(getToolbar());
        AdfFacesContext.getCurrentInstance().addPartialTarget(getActionMenu());
    }


    public void setActionMenu(RichMenu actionMenu) {
        this.actionMenu = actionMenu;
    }

    public RichMenu getActionMenu() {
        return actionMenu;
    }

    public void setToolbar(RichToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public RichToolbar getToolbar() {
        return toolbar;
    }

    public void setTotalRowCountLabel(RichOutputText totalRowCountLabel) {
        this.totalRowCountLabel = totalRowCountLabel;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }

    /**
     * A no outcome, any other outcome, or a yes with another actionName does nothing.
     */
    public void handleDialogAction(DialogEvent dialogEvent) {
        if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.yes)) {

            if ("DELETE".equals(actionName)) {
                deleteRoleAction(null);
            }
        } else if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.no)) {
        }
    }

    /**
     * A no-argument form, so the page and getActionWarningMessage can read the count of selected
     * rows in the search table.
     */
    public int getSelectedRowCount() {
        return getSelectedRowCount(getSearchTable());
    }

    /**
     * With several rows selected, DIALOG_WARNING gets the count, entity label, action and label.
     * Otherwise SINGLE_DIALOG_WARNING gets the first row's value. No selection returns "".
     */
    public String getActionWarningMessage() {
        String msg = "";
        if (getSelectedRowCount() > 1) {
            msg =
                    MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                            "DIALOG_WARNING"),
                                                  getSelectedRowCount(),
                                                  FacesUtils.getBundleValue(UI_BUNDLE,
                                                                            "ROLE_CATEGORY_NAME"),
                                                  getLocalizedActionName(),
                                                  FacesUtils.getBundleValue(UI_BUNDLE,
                                                                            "ROLE_CATEGORY_NAME"));
        } else {
            // Rows come from the base helper as AttributeBean entries; the first entry's value is
            // shown in the single-row message.
            List selectedList = getSelectedRole();
            if (selectedList == null || selectedList.isEmpty()) {
                return msg;
            }
            AttributeBean abean = (AttributeBean)selectedList.get(0);
            String value = abean.getValue().toString();
            msg =
                    MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                            "SINGLE_DIALOG_WARNING"),
                                                  getLocalizedActionName(),
                                                  FacesUtils.getBundleValue(UI_BUNDLE,
                                                                            "ROLE_CATEGORY_NAME"),
                                                  value);
        }
        
        return msg;
    }
    /**
     * Returns the search table's selected data as built by the base helper;
     * getActionWarningMessage casts its entries to AttributeBean.
     */
    public List getSelectedRole(){
        return getSelectedTableData(getSearchTable());
    }

    /**
     * With no selection, key and name stay null and the tab id becomes "roleCategorynull". The id
     * "roleCategory"+key matches the one the CRUD bean assigns after create.
     */
    public void roleDetailsActionListener(ActionEvent actionEvent) {
        String roleCategoryKey = null;
        String roleCategoryName = null;
        
        String mode = "edit";
        // With several rows selected only the first row is opened; isOpenButtonDisabled keeps the
        // button off in that case.
        List<Row> selectedRows = super.getSelectedTableRow(this.getSearchTable());
        if (selectedRows != null && !selectedRows.isEmpty()) {
            Row row = selectedRows.get(0);
            roleCategoryName = row.getAttribute("roleCategoryName").toString();
            roleCategoryKey = row.getAttribute("roleCategoryKey").toString();
        }
        
        String taskFlowId = "roleCategory" + roleCategoryKey;
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("roleCategoryKey", roleCategoryKey);
        params.put("roleCategoryName", roleCategoryName);
        params.put("taskFlowId", taskFlowId);
        params.put("mode", mode);

        // The category name serves as both the tab title and its label, and the params become the
        // CRUD flow's pageFlowScope values.
        this.
                raiseTaskFlowLaunchEvent(taskFlowId,
                                         "/WEB-INF/oracle/iam/ui/rolecategory/tfs/crud-role-category-tf.xml#crud-role-category-tf",
                                         roleCategoryName,
                                         "/images/rolecategory.png",
                                         roleCategoryName,
                                         null,
                                         false,
                                         params);

    }

    /**
     * True for zero or one selected rows.
     */
    public boolean isEnableDisableOpen() {
        boolean enableDisable = false;
        // Examples: 0 or 1 selected keys give true, and 2 give false.
        RowKeySet rowsSet = this.getSearchTable().getSelectedRowKeys();
        enableDisable = (rowsSet.size() <= 1);
        return enableDisable;
    }

    public void setSelectedRoleCatKey(String selectedRoleCatKey) {
        this.selectedRoleCatKey = selectedRoleCatKey;
    }

    public String getSelectedRoleCatKey() {
        return selectedRoleCatKey;
    }

    public void setConfirmPopup(RichPopup confirmPopup) {
        this.confirmPopup = confirmPopup;
    }

    public RichPopup getConfirmPopup() {
        return confirmPopup;
    }
    
    /**
     * Checks only the first selected row; no selection gives null, which matches no name.
     */
    public boolean isSystemRoleCategory(){
        // The match ignores case, so a selected "oim roles" also counts as built-in and disables
        // Delete.
        String roleCat = getSelectedRoleCatName();
        boolean systemRoleCat = false;
        for (String roleCatName : systemRoleCategories ){
            if (roleCatName.equalsIgnoreCase(roleCat)){
                systemRoleCat = true;
                break;
            }
        }
        return systemRoleCat;
    }

    /**
     * The selection is cleared and pending changes are dropped before the query runs, so stale row
     * keys are not applied to the new result.
     */
    public void searchQueryListener(QueryEvent queryEvent) {
        resetSelectedRowKey(getSearchTable());
        FacesUtils.executeOperationBindingFromActionListener("Rollback");
        // The search binding is looked up through EL; if it is missing, the selection is still
        // reset and changes rolled back, but no query runs.
        FacesCtrlSearchBinding srchBinding = 
            (FacesCtrlSearchBinding) FacesUtils.getValueFromELExpression("#{bindings.RoleCategoryBasicSearchQuery}");        
        if (srchBinding != null) {
            srchBinding.processQuery(queryEvent);
        }
    }
}
