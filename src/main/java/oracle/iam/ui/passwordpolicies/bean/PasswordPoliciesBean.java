/*
 * Backing bean for the password policy screens: it launches the create and edit task flows through
 * contextual events, commits the policy transaction and relaunches the flow in edit mode, deletes
 * a policy after a confirm dialog, and sends a selected policy back to a caller. Much of its state
 * lives in the page flow scope rather than in fields. The "flow" entry ("create" or "edit") steers
 * doCommit, submitAction and the radio-button logic, and "pwr_name" carries the policy name
 * between them. doCommit must run before submitAction, since submitAction only reads the outcome
 * that doCommit stored. Table selection drives the toolbar refresh, the details task flow region
 * and the selection-return event.
 */
package oracle.iam.ui.passwordpolicies.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import oracle.adf.controller.TaskFlowId;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.input.RichSelectBooleanRadio;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;
import oracle.iam.ui.platform.view.event.TargetSelectionEvent;

import org.apache.myfaces.trinidad.event.SelectionEvent;

public class PasswordPoliciesBean extends BaseStateMB {

    private static final long serialVersionUID = 1L;
    /**
     * The bound UI components are transient, so after the bean is deserialized they are null until
     * the page binds them again through the setters.
     */
    private transient RichTable searchTable;
    private transient RichToolbar toolbar;
    private transient RichMenu actionMenu;
    private transient RichSelectBooleanRadio customPolcyBool;
    private final String EMPTY_TF = "/WEB-INF/oracle/iam/ui/common/tfs/empty-tf.xml#empty-tf";
    private final String DETAIL_TF =
            "/WEB-INF/oracle/iam/ui/passwordpolicies/tfs/passwordpolicy-details-tf.xml#passwordpolicy-details-tf";

    /**
     * Starts on the empty task flow so the details region shows nothing; searchPopupRowSelected
     * switches it to DETAIL_TF, and nothing in this class switches it back.
     */
    private String taskFlowId = EMPTY_TF;
    private String selectedPolicyName;

    /**
     * Attribute names read from the selected table rows; the order they are passed in fixes the
     * index of each value in the returned row arrays.
     */
    private String policyNameAttr = "pwr_name";
    private String policyKeyAttr = "pwr_key";
    /**
     * Resource bundle used for every message and tab title this bean looks up.
     */
    protected String UI_BUNDLE = "oracle.iam.ui.OIMUIBundle";
    /**
     * Bundle keys for the feedback messages raised by doCommit and deletePasswordPolicy.
     */
    public static final String SUCCES_MSG = "POLICY.CREATE.SUCCESS.MSG";
    public static final String UPDATE_MSG = "POLICY.UPDATE.SUCCESS.MSG";
    public static final String SUCCESS_MESSAGE_PASSWORD_POLICY_DELETE =
            "SUCCESS_MESSAGE_PASSWORD_POLICY_DELETE";
    /**
     * Set by doCommit and read by submitAction to pick the navigation outcome. Each instance of
     * this bean holds its own value, and it keeps the result of its most
     * recent commit. It stays "" until a commit has run.
     */
    private String createReturnString = "";

    /**
     * In response to actionEvent on table toolbar for creating new password
     * policy. This will launch create password policy TF.
     *
     * @param actionEvent
     */
     public void executeCreatePasswordPolicyTF(ActionEvent actionEvent) {
        // Only "flow" is passed, with no policy name, so the launched task flow starts in create
        // mode; its tab title comes from the resource bundle.
        String flow = "create";
        String policyDisplayName = FacesUtils.getBundleValue(UI_BUNDLE, "CREATE_PASSWORD_POLICY");
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("flow", flow);
        String jsonPayLoad =
            TaskFlowUtils.createContextualEventPayLoad("passwordPolicy",
                                                       "/WEB-INF/oracle/iam/ui/passwordpolicies/tfs/create-passwordpolicy-tf.xml#create-passwordpolicy-tf",
                                                       policyDisplayName, "/images/policySmall.png", null,
                                                       null, false, params);
        TaskFlowUtils.raiseContextualEvent("raiseTaskFlowLaunchEvent",
                                           jsonPayLoad);
    }

    /**
     * event to load edit details page for particular password policy.
     *
     * @param actionEvent
     */
     public void executeEditPasswordPolicyTF(ActionEvent actionEvent) {
        /**
         * In selected table data, the first element of the object array is
         * the policy name
         */
        List selectRows =
            getSelectedTableData(getSearchTable(), null, false, true,
                                 new String[] { policyNameAttr });

        // Stays null when no row is selected, and the edit flow is then launched with a null name
        // and title; with several rows selected only the first one is used.
        String policyName = null;
        String flow = "edit";

        if (selectRows != null && !selectRows.isEmpty()) {
            Object[] row = (Object[])selectRows.get(0);
            policyName = (String)row[0];
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pwr_name", policyName);
        params.put("flow", flow);
        String jsonPayLoad =
            TaskFlowUtils.createContextualEventPayLoad("passwordPolicy",
                                                       "/WEB-INF/oracle/iam/ui/passwordpolicies/tfs/create-passwordpolicy-tf.xml#create-passwordpolicy-tf",
                                                       policyName, "/images/policySmall.png", null,
                                                       null, false, params);
        TaskFlowUtils.raiseContextualEvent("raiseTaskFlowLaunchEvent",
                                           jsonPayLoad);

    }

    /**
     * Commits the db transaction of the create or edit password policy task
     * flow. On success the policy task flow is launched again in edit mode.
     *
     * @param actionEvent
     */
     public void doCommit(ActionEvent actionEvent) {
        // Get Password policy name for passing it to detail task flow if create
        // operation is success
        Object o = getAttValueFromIterator("PasswordPoliciesVO1Iterator", "pwr_name");

        // The name is read from the iterator's current row and put in page flow scope before the
        // commit, so it is still at hand for the relaunch afterwards; a null or non-String value
        // leaves it null.
        String policyName = null;
        if (o != null && o instanceof String)
            policyName = (String)o;

        AdfFacesContext.getCurrentInstance().getPageFlowScope().put("pwr_name",
                                                                    policyName);

        // Runs the "Commit" operation binding; its return value is handed to the helper on the
        // next line to decide whether the commit succeeded.
        Object retObj =
            FacesUtils.executeOperationBindingFromActionListener("Commit");

        if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj)) {
            /**
             * If commit is performed then show the success message for the
             * current flow and launch the task flow in edit mode
             */
            String flow =
                (String)AdfFacesContext.getCurrentInstance().getPageFlowScope().get("flow");
            String statusMsg = null;
            // Example: with flow "create" and name "P1", the scope is switched to flow "edit" with
            // statusMsg "createSuccess", so later reads of "flow", such as those in submitAction
            // and the radio-button methods, see "edit".
            if ("create".equals(flow)) {
                statusMsg = "createSuccess";
                AdfFacesContext.getCurrentInstance().getPageFlowScope().put("flow",
                                                                            "edit");
                AdfFacesContext.getCurrentInstance().getPageFlowScope().put("pwr_name",
                                                                            policyName);
                AdfFacesContext.getCurrentInstance().getPageFlowScope().put("statusMsg",
                                                                            statusMsg);
                raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                     SUCCES_MSG));
            }
            else if ("edit".equals(flow)) {
                statusMsg = "updateSuccess";
                raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                     UPDATE_MSG));
            }

            // Runs for every successful commit: the same task flow is relaunched for the policy in
            // edit mode, carrying statusMsg. If flow was neither "create" nor "edit", statusMsg is
            // null and no feedback message is raised.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("pwr_name", policyName);
            params.put("flow", "edit");
            params.put("statusMsg", statusMsg);
            String jsonPayLoad =
                TaskFlowUtils.createContextualEventPayLoad("passwordPolicy",
                                                           "/WEB-INF/oracle/iam/ui/passwordpolicies/tfs/create-passwordpolicy-tf.xml#create-passwordpolicy-tf",
                                                           policyName, "/images/policySmall.png", null,
                                                           null, false, params);
            TaskFlowUtils.raiseContextualEvent("raiseTaskFlowLaunchEvent",
                                               jsonPayLoad);
            // Read by submitAction; a failed commit stores "error", which submitAction then
            // returns unchanged as the outcome.
            createReturnString = "success";
        } else {
            createReturnString = "error";
        }
    }

    /**
     * Disable the toolbar or table menu buttons when no row is selected.
     *
     * @return
     */
    public boolean isButtonDisabled() {
        boolean disabled = false;
        // Example: 0 selected rows gives true (disabled), while 1 or more gives false.
        if (getSelectedRowCount(getSearchTable()) <= 0) {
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

    public void setToolbar(RichToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public RichToolbar getToolbar() {
        return toolbar;
    }

    public void setActionMenu(RichMenu actionMenu) {
        this.actionMenu = actionMenu;
    }

    public RichMenu getActionMenu() {
        return actionMenu;
    }

    public void rowSelect(SelectionEvent selectionEvent) {
        // Re-renders the toolbar and menu so that buttons bound to isButtonDisabled are evaluated
        // again for the new selection.
        handleCheckPartialTargets();
    }


    public void handleCheckPartialTargets() {
        AdfFacesContext.getCurrentInstance().addPartialTarget(getToolbar());
        AdfFacesContext.getCurrentInstance().addPartialTarget(getActionMenu());
    }

    public boolean isBooleanRadioSelected() {
        boolean isSelected = false;
        String flow =
            (String)AdfFacesContext.getCurrentInstance().getPageFlowScope().get("flow");
        // True only in create mode; any other value, including a missing "flow" entry, leaves the
        // radio unselected.
        if ("create".equals(flow)) {
            isSelected = true;
        }
        return isSelected;
    }

    public void setCustomPolcyBool(RichSelectBooleanRadio customPolcyBool) {
        this.customPolcyBool = customPolcyBool;
        String flow =
            (String)AdfFacesContext.getCurrentInstance().getPageFlowScope().get("flow");
        // The component is forced to selected when it is bound during a create flow; in other
        // modes its selection is left as the component has it.
        if ("create".equals(flow)) {
            this.customPolcyBool.setSelected(true);
        }
    }

    public RichSelectBooleanRadio getCustomPolcyBool() {
        return customPolcyBool;
    }

    /**
     * Deletes the password policy when the dialog is confirmed
     * @param dialogEvent
     */
    public void handleDialogAction(DialogEvent dialogEvent) {
        // Only the OK outcome deletes; cancel or any other outcome does nothing.
        if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.ok)) {
            deletePasswordPolicy();
        }
    }

    private void deletePasswordPolicy() {
        // The name comes from the pwr_name attribute binding, not from the table selection, so the
        // value that binding currently holds decides which policy is deleted.
        String policyName =
            (String)FacesUtils.getValueFromELExpression("#{bindings.pwr_name.inputValue}");
        if (policyName != null) {
            Map paramMap = new HashMap();
            paramMap.put("pwr_name", policyName);
            Object retObj =
                FacesUtils.executeOperationBindingFromActionListener("deletePasswordPolicy",
                                                                     paramMap);
            // Both checks must pass: the binding must succeed and return Boolean.TRUE. Any other
            // result leaves the table and messages unchanged, and no error is shown here.
            if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj) &&
                Boolean.TRUE.equals(retObj)) {
                AdfFacesContext.getCurrentInstance().addPartialTarget(getSearchTable());
                raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                     SUCCESS_MESSAGE_PASSWORD_POLICY_DELETE));
            }
        }

    }

    public String getSingleSelectedPolicyName() {
        return selectedPolicyName;
    }

    /**
     * Dynamic task flow for details tabel which will get updated on password
     * policy selection
     *
     * @return
     */
    public TaskFlowId getDynamicTaskFlowId() {
        // Parsed on each call from the current taskFlowId string, so the region follows whatever
        // searchPopupRowSelected last stored.
        return TaskFlowId.parse(taskFlowId);
    }

    /**
     * To launch pasword policy details dynamic task flow this call will happen
     * from search table selection event
     *
     * @param selectionEvent
     */
    public void searchPopupRowSelected(SelectionEvent selectionEvent) {
        String[] attributeList = new String[1];
        attributeList[0] = "pwr_name";
        List selectedPwdPolicy =
            getSelectedTableData(getSearchTable(), null, false, false, attributeList);
        // Only an exactly single selection updates the name and switches the region to the details
        // flow; zero or multiple rows leave the previous name and flow in place.
        if (selectedPwdPolicy != null && selectedPwdPolicy.size() ==
                            1) {
            Object[] selectedPolicy = (Object[])selectedPwdPolicy.get(0);
            selectedPolicyName = selectedPolicy[0].toString();
            taskFlowId = DETAIL_TF;
        }
    }

    public String sendSelectionTargetEvent() {
        List selectedRowData =
            getSelectedTableData(getSearchTable(), null, true,
                                 new String[] { policyNameAttr, policyKeyAttr });

        // Requires exactly one selected row; otherwise no event is raised and "error" is returned.
        if (selectedRowData != null && selectedRowData.size() ==
            1) {
            Object[] rowData = (Object[])selectedRowData.get(0);
            // The payload order is name, key, then the orgKey from page flow scope, so receivers
            // read the values by position; a missing orgKey is added as null.
            List<Serializable> sendList = new ArrayList<Serializable>();
            sendList.add((Serializable)rowData[0]);
            sendList.add((Serializable)rowData[1]);
            Object orgKey = FacesUtils.getValueFromELExpression("#{pageFlowScope.orgKey}");
            sendList.add((Serializable)orgKey);
            String distinguisher =
                (String)FacesUtils.getValueFromELExpression("#{pageFlowScope.eventDistinguisher}");
            TaskFlowUtils.raiseEvent("return",
                                     new TargetSelectionEvent(distinguisher,
                                                              sendList));
            return "success";
        }

        return "error";
    }

    /**
     * after committing the password policy this method is used to decide the
     * navigation outcome of the submit action.
     *
     * @return
     */
    public String submitAction() {
        String action = "";
        // If doCommit ran in create mode it has already changed "flow" to "edit", so a successful
        // create maps to "submitEditScreen" here. Before any commit, createReturnString is "" and
        // "" is returned.
        if (createReturnString.equals("success")) {
            String flow =
                (String)AdfFacesContext.getCurrentInstance().getPageFlowScope().get("flow");
            if ("edit".equals(flow)) {
                action = "submitEditScreen";
            } else if ("create".equals(flow)) {
                action = "submitCreateScreen";

            }
        } else {
            action = createReturnString;
        }
        return action;
    }
}
