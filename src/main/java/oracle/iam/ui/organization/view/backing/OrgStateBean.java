/*
 * Backs the organization search page: it holds the bound results table, toolbar, action menu and
 * row-count label, and drives button states, bulk status changes, navigation and selection return
 * from the table's current selection. A row selection records the single selected organization's
 * key and name and repaints the toolbar and menu. Bulk actions run as a two-step sequence:
 * actionName is set first, the confirmation dialog text is built from it, and a "yes" outcome
 * dispatches to the matching enable, disable or delete handler. A successful operation binding
 * then rolls back, requeries the iterator, clears the selection and repaints the table. Create and
 * edit open the same CRUD task flow with different mode parameters.
 */
package oracle.iam.ui.organization.view.backing;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.adf.view.rich.event.QueryEvent;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlSearchBinding;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;
import oracle.iam.ui.platform.view.backing.AttributeBean;
import oracle.iam.ui.platform.view.backing.BaseStateMB;
import oracle.iam.ui.platform.view.event.TargetSelectionEvent;

import org.apache.myfaces.trinidad.event.SelectionEvent;

/**
 * MB class for the state management pages.
 *
 */
public class OrgStateBean extends BaseStateMB {

    private static final long serialVersionUID = 1L;

    // ========= Component declarations BEGIN ========= //

    private transient RichOutputText totalRowCountLabel;
    /**
     * Components are transient, so they are not serialized with the bean and are null after
     * deserialization until the page binds them again through the setters.
     */
    private transient RichMenu actionMenu;
    private transient RichToolbar toolbar;
    private transient RichTable searchTable;

    // ========= Component declarations END ========== //

    private String actionName;
    private String parentOrganizationName;
    /**
     * orgKey and organizationName are overwritten by searchListSelect and navigateToOrgDetail only
     * when exactly one row is selected; otherwise they keep their earlier values.
     */
    private String orgKey;
    private String parentkey;
    private String organizationName;
    private String roleId;
    private String roleName;
    private Boolean includeHierarchy;

    /**
     * Resource keys looked up in UI_BUNDLE for the feedback message raised after a successful bulk
     * operation.
     */
    public static final String SUCCESS_MESSAGE_ORG_SEARCH_ENABLE =
        "SUCCESS_MESSAGE_ORG_SEARCH_ENABLE";
    public static final String SUCCESS_MESSAGE_ORG_SEARCH_DISABLE =
        "SUCCESS_MESSAGE_ORG_SEARCH_DISABLE";
    public static final String SUCCESS_MESSAGE_ORG_SEARCH_DELETE =
        "SUCCESS_MESSAGE_ORG_SEARCH_DELETE";


    /**
     * Default Constructor.
     */
    public OrgStateBean() {
        super();

        // Points the inherited field-name settings at the organization row attributes, so rows are
        // read by key act_key, name organizationName and status organizationStatus.
        ID_FIELD = "act_key";
        NAME_FIELD = "organizationName";
        STATUS_FIELD = "organizationStatus";
    }

    /**
     * Method handling delete organization.
     *
     * @param actionEvent event.
     */
    public void deleteOrgAction(DialogEvent actionEvent) {
        // Keys come from the search table's selected row keys, so they reflect the selection at
        // the moment the dialog was confirmed.
        List<String> orgKeys = getOrganizationKeyForSelectedRows();
        if (logger.isLoggable(ADFLogger.TRACE)) {
            logger.logp(ADFLogger.TRACE, this.getClass().toString(), "deleteOrgAction",
                        "Selected org keys" + orgKeys);
        }

        // With nothing selected the method ends here: no operation binding runs, no refresh and no
        // feedback.
        if ((orgKeys == null) || orgKeys.isEmpty()) {
            return;
        }

        Map paramMap = new HashMap();
        // Wrapping in a HashSet passes a Set and drops duplicate keys, but the message choice
        // below counts the list before that de-duplication.
        paramMap.put("orgKeys", new HashSet<String>(orgKeys));
        String errorMsg = null;
        // The error text is resolved here and handed to the operation as localizedErrorMessage;
        // for example, two selected keys pick the bulk message and one key picks the single
        // message.
        if (orgKeys.size() > 1) {
            errorMsg = FacesUtils.getBundleValue(UI_BUNDLE, "SEARCHORGANIZATIONS_BULK_DELETE_ERROR_MSG");
        } else {
            errorMsg = FacesUtils.getBundleValue(UI_BUNDLE, "SEARCHORGANIZATIONS_SINGLE_DELETE_ERROR_MSG");
        }
        paramMap.put("localizedErrorMessage", errorMsg);
        Object retObj =
            FacesUtils.executeOperationBindingFromActionListener("bulkDeleteOrganizations", paramMap);
        // Refresh and feedback happen only when the binding reports success; on failure the page
        // keeps its selection and data as they were.
        if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj)) {
            refreshOrganizationList();
            raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                 SUCCESS_MESSAGE_ORG_SEARCH_DELETE));
        }
    }

    /**
     * Method handling enable organization.
     *
     * @param actionEvent event.
     */
    public void enableOrgAction(DialogEvent actionEvent) {
        // Same flow as deleteOrgAction, but it calls bulkEnableOrganizations with the enable error
        // and success messages.
        List<String> orgKeys = getOrganizationKeyForSelectedRows();
        if (logger.isLoggable(ADFLogger.TRACE)) {
            logger.logp(ADFLogger.TRACE, this.getClass().toString(), "enableOrgAction",
                        "Selected org keys" + orgKeys);
        }

        if ((orgKeys == null) || orgKeys.isEmpty()) {
            return;
        }

        // Parameter names orgKeys and localizedErrorMessage are the ones the operation binding
        // receives, shared by all three bulk handlers.
        Map paramMap = new HashMap();
        paramMap.put("orgKeys", new HashSet<String>(orgKeys));
        String errorMsg = null;
        if (orgKeys.size() > 1) {
            errorMsg = FacesUtils.getBundleValue(UI_BUNDLE, "SEARCHORGANIZATIONS_BULK_ENABLE_ERROR_MSG");
        } else {
            errorMsg = FacesUtils.getBundleValue(UI_BUNDLE, "SEARCHORGANIZATIONS_SINGLE_ENABLE_ERROR_MSG");
        }
        paramMap.put("localizedErrorMessage", errorMsg);
        Object retObj =
            FacesUtils.executeOperationBindingFromActionListener("bulkEnableOrganizations", paramMap);
        if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj)) {
            refreshOrganizationList();
            raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                 SUCCESS_MESSAGE_ORG_SEARCH_ENABLE));
        }
    }

    /**
     * Method handling disable organization.
     *
     * @param actionEvent event.
     */
    public void disableOrgAction(DialogEvent actionEvent) {
        // Same flow as deleteOrgAction, but it calls bulkDisableOrganizations with the disable
        // error and success messages.
        List<String> orgKeys = getOrganizationKeyForSelectedRows();
        if (logger.isLoggable(ADFLogger.TRACE)) {
            logger.logp(ADFLogger.TRACE, this.getClass().toString(), "disableOrgAction",
                        "Selected org keys" + orgKeys);
        }
        if ((orgKeys == null) || orgKeys.isEmpty()) {
            return;
        }

        Map paramMap = new HashMap();
        paramMap.put("orgKeys", new HashSet<String>(orgKeys));
        String errorMsg = null;
        if (orgKeys.size() > 1) {
            errorMsg = FacesUtils.getBundleValue(UI_BUNDLE, "SEARCHORGANIZATIONS_BULK_DISABLE_ERROR_MSG");
        } else {
            errorMsg = FacesUtils.getBundleValue(UI_BUNDLE, "SEARCHORGANIZATIONS_SINGLE_DISABLE_ERROR_MSG");
        }

        paramMap.put("localizedErrorMessage", errorMsg);
        Object retObj =
            FacesUtils.executeOperationBindingFromActionListener("bulkDisableOrganizations", paramMap);
        if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj)) {
            refreshOrganizationList();
            raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                 SUCCESS_MESSAGE_ORG_SEARCH_DISABLE));
        }
    }

    /**
     * Method to handle new org creation based on the selected row.
     *
     * @param actionEvent event.
     */
    public void createNewOrgAction(ActionEvent actionEvent) {
        // Reads act_key and organizationName from the selected rows; only the first row is used as
        // the parent of the new organization.
        List list = getSelectedTableData(getSearchTable(), null, false, true,
                                         new String[]{"act_key", "organizationName"});
        String orgKey = null;
        String parentOrganizationName = null;
        String parentKey = null;
        final String mode = "create";
        final String defaultType = "Company";

        // With no selection, orgKey, parent name and parent key all stay null, so the create flow
        // starts without a parent.
        if ((list != null) && !list.isEmpty()) {
            Object[] data = (Object[])list.get(0);
            orgKey = (String)data[0];
            parentOrganizationName = (String)data[1];
            // Both orgKey and parentKey receive the selected row's act_key, so the selected
            // organization is passed as the parent.
            parentKey = (String)data[0];
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orgKey", orgKey);
        params.put("parentOrganizationName", parentOrganizationName);
        params.put("defaultType", defaultType);
        params.put("mode", mode);
        params.put("parentkey", parentKey);
        // The taskFlowId parameter repeats the id given to launchTaskFlow, so the launched flow
        // gets the same identifier it was opened under.
        params.put("taskFlowId", "create_org");
        launchTaskFlow("create_org", "/WEB-INF/oracle/iam/ui/organization/tfs/crud-org-tf.xml#crud-org-tf",
                       FacesUtils.getBundleValue(UI_BUNDLE, "CREATE_ORGANIZATION"),
                       "/images/organizations.png",
                       FacesUtils.getBundleValue(UI_BUNDLE, "CREATE_ORGANIZATION"), null, false,
                       params);
    }

    public void setTotalRowCountLabel(RichOutputText totalRowCountLabel) {
        this.totalRowCountLabel = totalRowCountLabel;
    }

    public RichOutputText getTotalRowCountLabel() {
        return totalRowCountLabel;
    }

    public void setActionMenu(RichMenu actionMenu) {
        this.actionMenu = actionMenu;
    }

    public RichMenu getActionMenu() {
        return actionMenu;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }

    /**
     * @return the localized action name, or an empty string if no action is set.
     */
    public String getLocalizedActionName() {
        // Looks up "ACTION_" plus the action name and falls back to the raw name; for example,
        // "Delete" is resolved via key ACTION_Delete and yields "Delete" if that key is missing.
        String localizedActionName = "";
        if (actionName != null) {
            localizedActionName =
                    UIResourceBundleUtil.getLocalizedValue(UI_BUNDLE, "ACTION_" + actionName, actionName);
        }
        return localizedActionName;
    }


    /**
     * Quick Navigation.
     *
     * @param actionEvent event.
     */
    public void navigateToOrgDetail(ActionEvent actionEvent) {
        // Only an exact single-row selection updates orgKey and organizationName; with zero or
        // several rows the values set earlier by searchListSelect or the setters are used.
        if (getSearchTable() != null) {
            List selectedRowData = getSelectedTableData(getSearchTable(), null, true, 
                                                        new String[] { "act_key", "organizationName" });
            if ((selectedRowData != null) && (selectedRowData.size() == 1)) {
                Object[] rowData = (Object[])selectedRowData.get(0);
                orgKey = (String)rowData[0];
                organizationName = (String)rowData[1];
            }
        }
        String tabName = FacesUtils.getBundleValue(UI_BUNDLE, "ORAGANIZATION") + " : " + organizationName;
        // The tab id is "org" followed by the key, for example orgKey "42" gives "org42"; it is
        // used both as the launch id and as the taskFlowId parameter, so it is distinct per
        // organization.
        String tabId = "org" + orgKey;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("organizationName", organizationName);
        params.put("orgKey", orgKey);
        params.put("mode", "edit");
        params.put("taskFlowId", tabId);
        launchTaskFlow(tabId, "/WEB-INF/oracle/iam/ui/organization/tfs/crud-org-tf.xml#crud-org-tf",
                       tabName, "/images/organizations.png", tabName, null, false, params);
    }

    /**
     * Method handling a org search refresh from the UI.
     *
     * @param actionEvent event.
     */
    public void refreshOrgActionListener(ActionEvent actionEvent) {
        refreshOrganizationList();
    }

    /**
     * Handle delete button disabling.
     *
     * @return boolean, true if disabled.
     */
    public boolean isDeleteButtonDisabled() {
        // Delete is disabled when no row is selected; otherwise checkSelectedStatus decides, given
        // the localized delete label as its name argument.
        String name = FacesUtils.getBundleValue(UI_BUNDLE, "SEARCH_DELETE_SELECTED");
        boolean disabled = false;
        if (getSelectedRowCount(getSearchTable()) <= 0) {
            disabled = true;
        } else {
            disabled = checkSelectedStatus(getSearchTable(), name);
        }
        return disabled;
    }

    /**
     * Handle enable button disabling .
     *
     * @return boolean true if disabled.
     */
    public boolean isEnableButtonDisabled() {
        // Unlike delete, there is no selected-row count check here; the result depends only on
        // checkSelectedStatus with status "Active".
        return checkSelectedStatus(getSearchTable(), "Active");
    }

    /**
     * Handle disable button disabling.
     *
     * @return boolean true if disabled.
     */
    public boolean isDisableButtonDisabled() {
        return checkSelectedStatus(getSearchTable(), "Disabled");
    }


    /**
     * Handle edit button disabling.
     *
     * @return boolean, true if disabled.
     */
    public boolean isEditButtonDisabled() {
        boolean disabled = false;
        // Edit is enabled only for exactly one selected row; zero or several rows disable it.
        if (getSelectedRowCount(getSearchTable()) != 1) {
            disabled = true;
        }
        return disabled;
    }

    /**
     * Method to check multiple rows selection.
     *
     * @return boolean
     */
    public boolean isMultipleRowsSelected() {
        boolean result = false;
        if (getSelectedRowCount(getSearchTable()) > 1) {
            result = true;
        }
        // Logs at info level on every evaluation, so this runs each time the page reads this
        // property.
        logger.info("Multiple Rows Selected : " + result);
        return result;
    }

    public void setSearchTable(RichTable searchTable) {
        this.searchTable = searchTable;
    }

    public RichTable getSearchTable() {
        return searchTable;
    }

    /**
     * executed on search result selection.
     *
     * @param selectionEvent
     */
    public void searchListSelect(SelectionEvent selectionEvent) {
        // Selection changes feed both the stored single-organization fields and the toolbar
        // refresh used by the button-disabled properties.
        List selectedRowData = getSelectedTableData(getSearchTable(), null, true, 
                                                    new String[] { "act_key", "organizationName" });
        // An empty selection returns before repainting, so the toolbar and menu keep their last
        // rendered state.
        if ((selectedRowData == null) || (selectedRowData.size() < 1)) {
            return;
        }
        if (selectedRowData.size() == 1) {
            Object[] rowData = (Object[])selectedRowData.get(0);
            // Unlike the other readers, this uses toString rather than a String cast, so any
            // non-null key type is accepted.
            orgKey = rowData[0].toString();
            organizationName = rowData[1].toString();
        }
        // A multi-row selection leaves orgKey and organizationName unchanged but still repaints
        // the toolbar and menu so button states are re-evaluated.
        handleCheckPartialTargets();
    }

    /**
     * Adds the toolbar and, if present, the action menu as partial targets.
     */
    public void handleCheckPartialTargets() {
        // Adding the toolbar as a partial target makes the disabled-state properties re-render
        // after a selection change without a full page refresh.
        AdfFacesContext.getCurrentInstance().addPartialTarget(getToolbar());
        if (getActionMenu() != null) {
            AdfFacesContext.getCurrentInstance().addPartialTarget(getActionMenu());
        }

    }

    /**
     * @param dialogEvent
     */
    public void handleDialogAction(DialogEvent dialogEvent) {
        // Yes dispatches on the exact strings "Delete", "Disable" and "Enable"; any other
        // actionName does nothing. The handlers are passed null because they never read their
        // event.
        if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.yes)) {
            if ("Delete".equals(actionName)) {
                deleteOrgAction(null);
            } else if ("Disable".equals(actionName)) {
                disableOrgAction(null);
            } else if ("Enable".equals(actionName)) {
                enableOrgAction(null);
            }
        } else if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.no)) {
            refreshCheckList();
        }
    }

    /**
     * Method to set dialog confirmation messege.
     *
     * @return String, warning message.
     */
    public String getActionWarningMessage() {
        String msg = "";
        // For more than one row, DIALOG_WARNING is filled with the count, the organization label,
        // the lowercased action name and the label again. actionName must be set before this is
        // evaluated, since it is lowercased.
        if (getSelectedRowCount() > 1) {
            msg = MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "DIALOG_WARNING"),
                                 getSelectedRowCount(),
                                 FacesUtils.getBundleValue(UI_BUNDLE, "ORAGANIZATION"),
                                 actionName.toLowerCase(),
                                 FacesUtils.getBundleValue(UI_BUNDLE, "ORAGANIZATION"));

        } else {
            // For zero or one row, the message uses the first selected row's data; with no rows
            // the result stays an empty string.
            List selectedList = getSelectedOrganization();
            if ((selectedList != null) && (!selectedList.isEmpty())) {
                // Elements of the selected data are cast to AttributeBean, and the first one's
                // value is shown as the organization in SINGLE_DIALOG_WARNING.
                AttributeBean abean =
                    (AttributeBean)selectedList.get(0);
                String value = (abean.getValue()).toString();
                msg = MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "SINGLE_DIALOG_WARNING"),
                                           actionName.toLowerCase(),
                                           FacesUtils.getBundleValue(UI_BUNDLE, "ORAGANIZATION"),
                                           value);
            }
        }
        return msg;
    }

    /**
     * Refresh the organization list.
     */
    public void refreshOrganizationList() {
        // Order matters: the selection is cleared and pending changes rolled back before the
        // requery, and the check list and table repaint come after it so they show the fresh rows.
        resetSearch();
        DCIteratorBinding listIter = FacesUtils.findIterator("OrganizationVOIterator");
        // If the iterator cannot be found, the requery is skipped but the selection reset and
        // repaint still happen.
        if (listIter != null) {
            listIter.executeQuery();
        }
        refreshCheckList();
        AdfFacesContext.getCurrentInstance().addPartialTarget(getSearchTable());
    }

    /**
     * Returns the list of currently selected row keys. Used in this case
     * to return a list of organization keys.
     */
    public List getOrganizationKeyForSelectedRows() {
        // These are the table's selected row keys, which the bulk handlers treat as organization
        // keys.
        List retList = getSelectedRowKeys(getSearchTable());
        return retList;
    }

    /**
     * Returns the row key of the currently row, only in
     * the case when a single row is selected in the UI.
     *
     * @return orgkey
     */
    public String getSingleSelectedRowKey() {
        List list = getOrganizationKeyForSelectedRows();
        // Returns null for zero or several selected keys, so callers get a key only when the
        // choice is unambiguous.
        if ((list != null) && (list.size() == 1)) {
            return list.get(0).toString();
        }
        return null;

    }

    /**
     * Returns a List of all the currently selected table rows.
     *
     * @return List
     */
    public List getSelectedOrganization() {
        return getSelectedTableData(getSearchTable());
    }

    /**
     * Returns the count of all the currently selected table rows.
     *
     * @return int
     */
    public int getSelectedRowCount() {
        return getSelectedRowCount(getSearchTable());
    }


    /**
     * Reset the row and column check list.
     */
    private void refreshCheckList() {
        // Clears the table's selected row keys, then repaints the toolbar, menu and row-count
        // label so buttons and counts match the empty selection.
        resetSelectedRowKey(getSearchTable());
        handleCheckPartialTargets();
        AdfFacesContext.getCurrentInstance().addPartialTarget(getTotalRowCountLabel());
    }

    /**
     * Getter/setter methods.
     **/
    public void setToolbar(RichToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public RichToolbar getToolbar() {
        return toolbar;
    }

    public void setParentOrganizationName(String parentOrganizationName) {
        this.parentOrganizationName = parentOrganizationName;
    }

    public String getParentOrganizationName() {
        return parentOrganizationName;
    }

    public void setOrgKey(String orgKey) {
        this.orgKey = orgKey;
    }

    public String getOrgKey() {
        return orgKey;
    }


    public void setParentkey(String parentkey) {
        this.parentkey = parentkey;
    }

    public String getParentkey() {
        return parentkey;
    }

    /**
     * Method to return if Select button should be disabled or not.
     *
     * @return boolean, true if disabled.
     */
    public boolean isSelectButtonDisabled() {
        boolean disabled = false;
        if (getSelectedRowCount(getSearchTable()) <= 0) {
            disabled = true;
        }
        return disabled;
    }

    /**
     * Method to return output string
     *
     * @return String
     */
    public String sendSelectionTargetEvent() {
        // The return values "error" and "success" are outcome strings; "error" is returned unless
        // exactly one row is selected.
        List selectedRowData = getSelectedTableData(getSearchTable(), null, true, 
                                                    new String[] { "act_key", "organizationName" });
        if ((selectedRowData == null) || (selectedRowData.size() != 1)) {
            return "error";
        }

        Object[] rowData = (Object[])selectedRowData.get(0);
        List<Serializable> sendList = new ArrayList<Serializable>();
        // The event payload is the key then the name, in that order, each cast to Serializable.
        sendList.add((Serializable)rowData[0]);
        sendList.add((Serializable)rowData[1]);
        // The distinguisher is read from pageFlowScope and passed into the event unchanged; it may
        // be null if the flow did not set it.
        String distinguisher =
            (String)FacesUtils.getValueFromELExpression("#{pageFlowScope.eventDistinguisher}");
        // The TargetSelectionEvent is raised under the event name "return".
        TaskFlowUtils.raiseEvent("return", new TargetSelectionEvent(distinguisher, sendList));
        return "success";
    }

    /**
     * Utility for setting the row count of the result set.
     *
     * @return the estimated row count, or an empty string if unknown.
     */
    public String getTotalRowCountData() {
        String retVal = "";
        // Null or negative estimates yield an empty string; for example, -1 shows nothing while 25
        // shows "25".
        Long rowCount = (Long)FacesUtils.getValueFromELExpression("#{bindings.OrganizationVO.estimatedRowCount}");
        if ((rowCount != null) && (rowCount >= 0)) {
            retVal = rowCount.toString();
        }
        return retVal;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getOrganizationName() {
        return organizationName;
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

    /**
     * Process the query panel search.
     *
     * @param queryEvent
     */
    public void searchQueryListener(QueryEvent queryEvent) {
        // Resetting first clears the old selection and rolls back pending changes before the new
        // query runs.
        resetSearch();
        FacesCtrlSearchBinding srchBinding =
            (FacesCtrlSearchBinding)FacesUtils.getValueFromELExpression("#{bindings.OrganizationVOCriteriaQuery}");
        // If the search binding is not found, the query event is ignored.
        if (srchBinding != null) {
            srchBinding.processQuery(queryEvent);
        }
    }

    /**
     * Clears the row selection and rolls back pending changes.
     */
    private void resetSearch() {
        // Clears the selection before the Rollback operation, so selected keys do not outlive the
        // discarded changes.
        resetSelectedRowKey(getSearchTable());
        FacesUtils.executeOperationBindingFromActionListener("Rollback");
    }
}
