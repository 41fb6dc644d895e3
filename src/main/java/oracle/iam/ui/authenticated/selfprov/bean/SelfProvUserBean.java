/*
 * Backing bean for a page that lists provisioning tasks in a search table and acts on the rows the
 * user has selected. Each action first reads the selected rows' attributes from the bound table,
 * then does one of three things: it adds a script that opens a popup window on an xlWebApp page,
 * it runs an operation binding to retry, manually complete or reassign tasks, or it launches a
 * task flow. The toolbar's disabled-state getters depend on how many rows are selected and on
 * their status, and a selection change re-renders the toolbar. For confirmed actions, actionName
 * must be set before the dialog closes, because handleDialogAction reads it to decide which action
 * to run.
 */
package oracle.iam.ui.authenticated.selfprov.bean;

import java.io.Serializable;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.layout.RichPanelHeader;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.iam.connectors.icfcommon.exceptions.OIMException;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.view.backing.NavigationBaseMB;

import org.apache.myfaces.trinidad.event.SelectionEvent;

public class SelfProvUserBean extends NavigationBaseMB implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * Name of the iterator that refreshSearchTable looks up and re-queries.
     */
    private static final String TASKS_VO_ITERATOR_NAME = "SelfProvUserVO1Iterator";

    /**
     * The component fields are transient, so they are not written when the bean is serialized.
     */
    private transient RichTable searchTable;

    private transient RichToolbar searchTableToolbar;

    private transient RichOutputText totalRowCountLabel;

    private transient RichMenu actionMenu;

    private transient RichToolbar toolbar;

    private transient RichPopup reassignUserPopup;

    private transient RichPanelHeader selfProvHeaderPanel;

    /**
     * Key of the action waiting for confirmation. handleDialogAction acts only on
     * "MANUALLY_COMPLETE" and "RETRY", and getLocalizedActionName looks up "ACTION_" followed by
     * this value.
     */
    private String actionName;

    /**
     * Request passed to the request summary flow; navigateRequestSummary calls toString on it, so
     * it must be set before that action runs.
     */
    private transient Object requestId;

    // Relative URLs of the xlWebApp pages, appended to the host and port
    private static final String openTaskURL =
        "/xlWebApp/OpenTasks.do?method=loadTaskDetails&entityKey=%s&objName=%s";
    /**
     * Each %s is filled by String.format: the process instance key in this template and the next,
     * and the task key plus the URL-encoded object name in the open-task template.
     */
    private static final String viewFormURL =
        "/xlWebApp/viewUserDefinedForm.do?method=Prepare+Process+Form&processInstanceKey=%s&formMode=View";
    private static final String editFormURL =
        "/xlWebApp/viewUserDefinedForm.do?method=Prepare+Process+Form&processInstanceKey=%s&formMode=Edit";

    private transient RichPopup confirmPop;
    private transient RichPopup confirmPopup;

    /**
     * Names the row-key attribute, the same one that getSelectedTaskKey and navigateOpen read.
     */
    public String getIdField() {
        return "processInstanceTaskDetailsKey";
    }

    /* Actions */

    public void navigateOpen(ActionEvent event) {
        // Only the first selected row is used. The values come back in the order of the attribute
        // array, so data[0] is the task key and data[1] is the object name.
        List selectedRows = invokeGetSelectedTableData(getSearchTable(), null, false, true,
                                                       new String[] { "processInstanceTaskDetailsKey",
                                                                      "objectsName" });
        if (selectedRows != null && !selectedRows.isEmpty()) {
            Object[] data = (Object[]) selectedRows.get(0);
            // The key is parsed as a Long and turned back into a string, so a non-numeric value
            // throws NumberFormatException before any script is added.
            Long tasksKey = Long.valueOf((data[0]).toString());
            String objectsName = (data[1]).toString();
            // URLEncoder turns spaces into '+' and percent-escapes reserved characters, so "My
            // Resource" becomes "My+Resource" in the query string.
            objectsName = escapeWhiteSpaceInURL(objectsName);
            // The URL is placed inside a single-quoted JavaScript string and passed, together with
            // 'Open', to PlatformUtils.launchPopupWindow.
            super.addScript("PlatformUtils.launchPopupWindow('" + getOpenUrl(Long.toString(tasksKey), objectsName) +
                            "','Open')");
        }
    }

    public void navigateRetry(ActionEvent event) {
        // getSelectedTaskKey throws OIMException when no row is selected, so the binding never
        // runs with an empty key array.
        long[] selectedTaskKeys = getSelectedTaskKey();

        Map paramMap = new HashMap();
        paramMap.put("taskIds", selectedTaskKeys);
        // Retry the tasks through the operation binding
        Object retObj = FacesUtils.executeOperationBindingFromActionListener("retryTasks", paramMap);

        // Feedback is raised when the binding returns null, or when it succeeds and returns
        // Boolean true. Any other result skips the message, but the table is still re-rendered
        // below.
        if (retObj == null ||
            (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj) && retObj instanceof Boolean &&
             ((Boolean) retObj).booleanValue())) {
            String message = null;
            // One task passes the integer 1 to the pattern. Larger counts are passed as a string,
            // so 1000 tasks print as "1000" rather than as a number with locale grouping such as
            // "1,000".
            if (selectedTaskKeys.length == 1)
                message =
                        MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "OPEN_TASKS_RETRIED"), 1);
            else
                message =
                        MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "OPEN_TASKS_RETRIED"),
                                             Integer.toString(selectedTaskKeys.length));
            // Fire Message to Display on UI
            if (message != null)
                super.raiseTaskFlowFeedbackEvent(message);
        }
        partialRender(getSearchTable());
    }

    /**
     * The chosen user comes back through SelfProvUserEventHandler, which recognizes this launch by
     * the "selfprovisioning_picker" prefix of eventDistinguisher.
     */
    public void navigateReassign(ActionEvent event) {
        Map<String, Object> params = new HashMap<String, Object>();
        String orgKey = (String) FacesUtils.getValueFromELExpression("#{pageFlowScope.orgKey}");
        // getSelectedTaskKey throws OIMException when nothing is selected, so the picker opens
        // only while a row is selected.
        String eventDistinguisher = "selfprovisioning_picker" + getSelectedTaskKey().toString();
        params.put("eventDistinguisher", eventDistinguisher);
        String title = FacesUtils.getBundleValue(UI_BUNDLE, "ADVANCED_SEARCH_USER");
        raiseTaskFlowLaunchEvent("user_picker",
                                 "/WEB-INF/oracle/iam/ui/common/tfs/user-picker-tf.xml#user-picker-tf",
                                 title, "/images/add_ena.png", null, null, true, params);
    }

    public void navigateSetResponse(ActionEvent event) {
    }

    /**
     * Follows the same flow as navigateRetry but uses the "manuallyCompleteTasks" binding. Here
     * the table is re-rendered only on the success path.
     */
    public void navigateManuallyComplete(ActionEvent event) {

        Map paramMap = new HashMap();
        long[] selectedTaskKeys = getSelectedTaskKey();
        paramMap.put("taskIds", selectedTaskKeys);
        // Manually complete the tasks through the operation binding
        Object retObj =
            FacesUtils.executeOperationBindingFromActionListener("manuallyCompleteTasks", paramMap);


        if (retObj == null ||
            (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj) && retObj instanceof Boolean &&
             ((Boolean) retObj).booleanValue())) {
            String message = "Succesful";
            // Show Successfull Message on UI
            if (selectedTaskKeys.length == 1)
                message =
                        MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "OPEN_TASKS_MANUALLY_COMPLETED"),
                                             1);
            else
                message =
                        MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "OPEN_TASKS_MANUALLY_COMPLETED"),
                                             Integer.toString(selectedTaskKeys.length));
            partialRender(getSearchTable());
            if (message != null)
                super.raiseTaskFlowFeedbackEvent(message);
        }
    }

    /**
     * getViewFormUrl throws OIMException when no row is selected. The button stays disabled unless
     * exactly one row is selected.
     */
    public void navigateViewForm(ActionEvent event) {
        super.addScript("PlatformUtils.launchPopupWindow('" + getViewFormUrl() + "','Open')");
    }

    public void navigateEditForm(ActionEvent event) {
        super.addScript("PlatformUtils.launchPopupWindow('" + getEditFormUrl() + "','Open')");
    }

    /* Helper Functions */

    private String getOpenUrl(String entityKey, String objectName) {
        // The inherited getHostPort value is prepended to the formatted relative path.
        return getHostPort() + String.format(openTaskURL, entityKey, objectName);
    }

    private String getViewFormUrl() {
        Long processInstanceKey = getSelectedProcInstance();
        // %s prints the Long as decimal digits, so key 42 yields
        // "...processInstanceKey=42&formMode=View".
        return getHostPort() + String.format(viewFormURL, processInstanceKey);
    }

    private String getEditFormUrl() {
        Long processInstanceKey = getSelectedProcInstance();
        return getHostPort() + String.format(editFormURL, processInstanceKey);
    }

    /**
     * Encodes the whole string, not only whitespace. UTF-8 is a charset every JVM must support,
     * and any exception from the call is rethrown wrapped in OIMException.
     */
    private static String escapeWhiteSpaceInURL(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            throw new OIMException(e);
        }
    }

    /**
     * Function to return the SelectedProcInstance
     */
    private Long getSelectedProcInstance() {
        // Only the first selected row is read. With no selection the method throws instead of
        // returning null.
        List selectedRows = invokeGetSelectedTableData(getSearchTable(), null, false, true,
                                                       new String[] { "processInstanceKey" });
        if (selectedRows != null && !selectedRows.isEmpty()) {
            Object[] data = (Object[]) selectedRows.get(0);
            Long tasksKey = Long.valueOf((data[0]).toString());
            return tasksKey;
        } else {
            throw new OIMException("missing tasks key");
        }
    }

    /**
     * Returns one key per selected row, in the order the selection data lists them. A non-numeric
     * key throws NumberFormatException.
     */
    public long[] getSelectedTaskKey() {
        List<?> selectedRows = invokeGetSelectedTableData(getSearchTable(), null, false, true,
                                                          new String[] { "processInstanceTaskDetailsKey" });
        if (selectedRows != null && !selectedRows.isEmpty()) {
            long[] result = new long[selectedRows.size()];
            for (int i = 0; i < result.length; i++) {
                Object[] data = (Object[]) selectedRows.get(i);
                result[i] = Long.parseLong((data[0]).toString());
            }
            return result;
        } else {
            throw new OIMException("missing tasks key");
        }

    }

    /**
     * Re-runs the iterator's query so the table shows current data, then re-renders the table. If
     * the iterator is not found, only the re-render happens. The null return keeps an action on
     * the same view.
     */
    public String refreshSearchTable() {
        DCIteratorBinding listIter = FacesUtils.findIterator(TASKS_VO_ITERATOR_NAME);
        if (listIter != null) {
            listIter.executeQuery();
        }
        partialRender(searchTable);
        return null;
    }

    /**
     * This getter and the disabled-state getters below recompute from the current selection each
     * time they are evaluated.
     */
    public boolean isOpenButtonDisabled() {
        // should be disabled if 0 rows or more than 1 row selected
        return getSelectedRowCount() != 1;
    }

    public boolean isViewFormDisabled() {
        // should be disabled if 0 rows or more than 1 row selected
        return getSelectedRowCount() != 1;
    }

    public boolean isEditFormDisabled() {
        // should be disabled if 0 rows or more than 1 row selected
        return getSelectedRowCount() != 1;
    }

    public boolean isRetryDisabled() {
        // should be disabled if rejected tasks are not selected
        return !isOnlyRejectedSelected();
    }

    public boolean isManuallyCompleteDisabled() {
        // should be disabled if rejected tasks are not selected
        return !isOnlyRejectedSelected();
    }

    /**
     * Requires both conditions: exactly one selected row, and that row's status is Rejected.
     */
    public boolean isSetResponseDisabled() {
        // should be disabled unless exactly 1 rejected row is selected
        return (getSelectedRowCount() != 1) || !isOnlyRejectedSelected();
    }

    public boolean isReassignDisabled() {
        // should be disabled if 0 rows or more than 1 row selected
        return getSelectedRowCount() != 1;
    }

    /**
     * Delegates to the inherited count for the bound search table.
     */
    public int getSelectedRowCount() {
        return getSelectedRowCount(searchTable);
    }

    /**
     * @param searchTableToolbar the searchTableToolbar to set
     */
    public void setSearchTableToolbar(RichToolbar searchTableToolbar) {
        this.searchTableToolbar = searchTableToolbar;
    }

    /**
     * @return the searchTableToolbar
     */
    public RichToolbar getSearchTableToolbar() {
        return searchTableToolbar;
    }

    /**
     * @param searchTable the searchTable to set
     */
    public void setSearchTable(RichTable searchTable) {
        this.searchTable = searchTable;
    }

    /**
     * @return the searchTable
     */
    public RichTable getSearchTable() {
        return searchTable;
    }

    /**
     * Every selection lookup in this class goes through this wrapper, except getSelectedTasks.
     */
    List invokeGetSelectedTableData(RichTable table, Object value, boolean skipEmpty,
                                    boolean selectedOnly, String[] attributes) {
        return super.getSelectedTableData(table, value, skipEmpty, selectedOnly, attributes);
    }

    /**
     * Re-rendering the toolbar makes the disabled-state getters above evaluate again against the
     * new selection.
     */
    public void searchTableSelect(SelectionEvent selectionEvent) {
        partialRender(searchTableToolbar);
    }

    /**
     * @param totalRowCountLabel the totalRowCountLabel to set
     */
    public void setTotalRowCountLabel(RichOutputText totalRowCountLabel) {
        this.totalRowCountLabel = totalRowCountLabel;
    }

    /**
     * @return the totalRowCountLabel
     */
    public RichOutputText getTotalRowCountLabel() {
        return totalRowCountLabel;
    }

    /**
     * Method to get the total row count for display in the table.
     * @return Total Row Count
     */
    public String getTotalRowCountData() {
        // Returns an empty string when the count is null or negative. For example, -1 displays
        // nothing and 25 displays "25".
        String retVal = "";
        Long rowCount =
            (Long) FacesUtils.getValueFromELExpression("#{bindings.SelfProvUserVO.estimatedRowCount}");
        if (rowCount != null && rowCount >= 0)
            retVal = rowCount.toString();
        return retVal;
    }

    /**
     * @param actionMenu the actionMenu to set
     */
    public void setActionMenu(RichMenu actionMenu) {
        this.actionMenu = actionMenu;
    }

    /**
     * @return the actionMenu
     */
    public RichMenu getActionMenu() {
        return actionMenu;
    }

    /**
     * @param toolbar the toolbar to set
     */
    public void setToolbar(RichToolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * @return the toolbar
     */
    public RichToolbar getToolbar() {
        return toolbar;
    }

    /**
     * Returns true only when at least one row is selected and every selected row's statusCategory
     * is exactly "Rejected". The comparison is case-sensitive, so "rejected" does not match, and
     * an empty selection returns false.
     */
    private boolean isOnlyRejectedSelected() {
        List<?> selectedRows =
            invokeGetSelectedTableData(getSearchTable(), null, false, true, new String[] {
                                       "statusCategory", "processInstanceTaskDetailsKey" });
        if (selectedRows != null && !selectedRows.isEmpty()) {
            for (Object row : selectedRows) {
                Object[] data = (Object[]) row;
                String statusValue = (data[0]).toString();

                if (!statusValue.equals("Rejected"))
                    return false;
            }
        } else
            return false;

        return true;
    }

    /**
     * @param reassignUserPopup the reassignUserPopup to set
     */
    public void setReassignUserPopup(RichPopup reassignUserPopup) {
        this.reassignUserPopup = reassignUserPopup;
    }

    /**
     * @return the reassignUserPopup
     */
    public RichPopup getReassignUserPopup() {
        return reassignUserPopup;
    }

    /**
     * @param selfProvHeaderPanel the selfProvHeaderPanel to set
     */
    public void setSelfProvHeaderPanel(RichPanelHeader selfProvHeaderPanel) {
        this.selfProvHeaderPanel = selfProvHeaderPanel;
    }

    /**
     * @return the selfProvHeaderPanel
     */
    public RichPanelHeader getSelfProvHeaderPanel() {
        return selfProvHeaderPanel;
    }

    public void setConfirmPop(RichPopup confirmPop) {
        this.confirmPop = confirmPop;
    }

    public RichPopup getConfirmPop() {
        return confirmPop;
    }

    public void setConfirmPopup(RichPopup confirmPopup) {
        this.confirmPopup = confirmPopup;
    }

    public RichPopup getConfirmPopup() {
        return confirmPopup;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }

    /**
     * Runs the pending action only on a yes outcome, against whatever rows are selected at that
     * moment. Neither action reads its event, so null is passed.
     */
    public void handleDialogAction(DialogEvent dialogEvent) {

        if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.yes)) {
            if ("MANUALLY_COMPLETE".equals(actionName)) {
                navigateManuallyComplete(null);
            } else if ("RETRY".equals(actionName)) {
                navigateRetry(null);
            }
        } else if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.no)) {
            // DO NOTHING
        }
    }

    /**
     * A null actionName stays null. Otherwise the bundle key is "ACTION_" followed by the name, so
     * "RETRY" looks up "ACTION_RETRY".
     */
    public String getLocalizedActionName() {
        String localizedActionName = actionName;
        if (localizedActionName != null) {
            localizedActionName = FacesUtils.getBundleValue(UI_BUNDLE, "ACTION_" + actionName);
        }
        return localizedActionName;
    }

    /**
     * With more than one selected row, the pattern receives the row count and the lower-cased
     * action name. With exactly one row, it receives the action name and the task's name. With no
     * rows, the method returns an empty string.
     */
    public String getActionWarningMessage() {
        String msg = "";
        String localizedActionName = getLocalizedActionName();
        if (localizedActionName != null) {
            localizedActionName = localizedActionName.toLowerCase();
        }
        int rowCount = getSelectedRowCount();
        if (rowCount > 1) {
            msg =
                    MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "OPEN_TASKS_DIALOG_WARNING"),
                                         rowCount, localizedActionName);
        } else {
            // With a single selected row, the first entry of the list is that row's task name.
            List<String> selectedList = getSelectedTasks();
            if (selectedList != null && selectedList.size() != 0) {
                String taskName = selectedList.get(0);
                msg =
                        MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE, "OPEN_TASKS_SINGLE_DIALOG_WARNING"),
                                             localizedActionName, taskName);
            }
        }
        return msg;
    }

    /**
     * Collects the task name, which is the second requested attribute, from each selected row in
     * selection order.
     */
    public List<String> getSelectedTasks() {
        List<Object> rows =
            getSelectedTableData(getSearchTable(), null, false,
                                 new String[] { "processInstanceTaskDetailsKey",
                                                "processDefinitionTasksTaskName" });
        List<String> result = new ArrayList<String>();
        for (Object row : rows) {
            Object[] rowData = (Object[]) row;
            result.add(rowData[1].toString());
        }
        return result;
    }

    /**
     * requestID.toString() throws NullPointerException when no request id has been set, so the
     * flow is not launched in that case. The title is the details label followed directly by the
     * id.
     */
    public void navigateRequestSummary(ActionEvent event) {
        Map<String, Object> params = new HashMap<String, Object>();
        Object requestID = getRequestId();
        params.put("requestId", requestID);
        params.put("callingTaskFlow", "trackRequest");
        String detailsTitle = FacesUtils.getBundleValue(UI_BUNDLE, "TRACK_REQUEST_DETAILS");
        String summaryTitle = FacesUtils.getBundleValue(UI_BUNDLE, "REQUEST_SUMMARY");
        launchTaskFlow("request-summary-tf",
                       "/WEB-INF/oracle/iam/ui/catalog/tfs/request-summary-tf.xml#request-summary-tf",
                       detailsTitle + requestID.toString(), "/images/requests.png", summaryTitle,
                       "oim_self_req_trkreq", false, params);
    }

    public void setRequestId(Object requestId) {
        this.requestId = requestId;
    }

    public Object getRequestId() {
        return this.requestId;
    }
}
