/*
 * Backing bean for a request details page, acting on the request whose id is held in page-flow
 * scope under requestId. It launches the request summary task flow and handles the confirmation
 * dialog for withdrawing or closing a request. It also exposes values the page reads, such as
 * whether the logged-in user is the requester or may close the request. The dialog finds the
 * confirmed action by comparing the page-flow messageName with localized bundle strings, so both
 * must come from the same bundle. After a successful withdraw or close, it navigates with the
 * refresh outcome and re-renders the bound form and toolbar.
 */
package oracle.iam.ui.catalog.requestDetails.view.backing;

import java.util.HashMap;
import java.util.Map;

import javax.faces.application.NavigationHandler;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.layout.RichPanelFormLayout;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.view.backing.BaseMB;
import oracle.jbo.Row;

public class ApprovalTaskReqBean extends BaseMB {
    /**
     * Marked transient, so the table binding is not serialized with the bean.
     */
    private transient RichTable approvalTaskTable;

    private ApprovalTaskStateBean stateBean;
    private String actionName;

    private RichPanelFormLayout panelFormBinding;
    private RichCommandToolbarButton withdrawButton;
    private RichCommandToolbarButton closeButton;
    private RichToolbar toolbarButton;

    public void setStateBean(ApprovalTaskStateBean stateBean) {
        this.stateBean = stateBean;
    }

    public ApprovalTaskStateBean getStateBean() {
        return stateBean;
    }


    public void setApprovalTaskTable(RichTable approvalTaskTable) {
        this.approvalTaskTable = approvalTaskTable;
    }

    public RichTable getApprovalTaskTable() {
        return approvalTaskTable;
    }

    /**
     * Sends the page-flow requestId on to request-summary-tf and names trackRequest as the calling
     * flow. RequestSummaryBean.setContextForDetails maps that calling flow to the APPROVAL_VIEW
     * action. The tab title is the TRACK_REQUEST_DETAILS text immediately followed by the request
     * id, with no separator added.
     */
    public void navigateRequestSummary(ActionEvent ae) {
        Map<String, Object> params = new HashMap<String, Object>();
        Object requestID = TaskFlowUtils.getPageFlowScopeParameter("requestId");
        params.put("requestId", requestID);
        params.put("callingTaskFlow", "trackRequest");
        String name = FacesUtils.getBundleValue(UI_BUNDLE, "TRACK_REQUEST_DETAILS");

        logger.info("Launching Request Summary Detail Task Flow for Request ID :"+ requestID.toString());
        launchTaskFlow("request-summary-tf", "/WEB-INF/oracle/iam/ui/catalog/tfs/request-summary-tf.xml#request-summary-tf", 
                       name + "" + requestID.toString(), "/images/requests.png", 
                       FacesUtils.getBundleValue(UI_BUNDLE, "REQUEST_SUMMARY"), "oim_self_req_trkreq", false, params);
    }

    /**
     * Acts only on a yes outcome; any other outcome does nothing. The confirmed action is found by
     * matching messageName against the localized ACTION_WITHDRAW_REQUEST or ACTION_CLOSE_REQUEST
     * text. A missing messageName is replaced by an empty string so the equals calls below never
     * run on null.
     */
    public void dialogHandler(DialogEvent dialogEvent) {
        String reqID = (String)TaskFlowUtils.getPageFlowScopeParameter("requestId");
        String actionMessage =
            TaskFlowUtils.getPageFlowScopeParameter("messageName") != null ?
            (String)TaskFlowUtils.getPageFlowScopeParameter("messageName") : "";
        
        if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.yes)) {
            if (actionMessage.equals(FacesUtils.getBundleValue(UI_BUNDLE, "ACTION_WITHDRAW_REQUEST"))) {
                Map<String, Object> param = new HashMap<String, Object>();
                // The operation parameter is named requestID, unlike the requestId page-flow key,
                // and must match the binding's parameter name.
                param.put("requestID", reqID);
                Object retObj =
                    FacesUtils.executeOperationBindingFromActionListener("withdrawRequest", param);
                // The refresh and the success message happen only if the binding reports success;
                // on failure nothing more is done here.
                if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj)) {
                    //refresh the detail page
                    refreshDetails();
                    raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                         "REQUEST_DETAIL_WITHDRAW_REQUEST_SUCCESS"));
                }
            } else if (actionMessage.equals(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                      "ACTION_CLOSE_REQUEST"))) {
                                                                      
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("requestID", reqID);
                Object retObj =
                    FacesUtils.executeOperationBindingFromActionListener("closeRequest", param);
                if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj)) {
                    //refresh the detail page
                    refreshDetails();
                    raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                         "REQUEST_DETAIL_CLOSE_REQUEST_SUCCESS"));
                }
            }
        }
    }

    /**
     * Navigates with the refresh outcome so the parent task flow reloads the details. It then adds
     * the form and toolbar as partial targets so they re-render with the changed request state.
     */
    private void refreshDetails() {
        // refresh on parent task-flow after modify operation
        FacesContext context = FacesContext.getCurrentInstance();
        NavigationHandler navigation =
                    context.getApplication().getNavigationHandler();
        navigation.handleNavigation(context, null, "refresh");
        handleCheckPartialTargets();
    }

    /**
     * Compares the requester attribute of the current RequestDetailsVO1Iterator row with the
     * logged-in user, ignoring case. If there is no current row, or the requester is null, the
     * result is false.
     */
    public boolean isLoggedInUserRequester() {
        String userLogin = FacesUtils.getLoggedInUser();
        Row row = getCurrentRowFromIterator("RequestDetailsVO1Iterator");
        String requester = null;
        if (row != null) {
            requester = (String)row.getAttribute("requester");
        }
        if (requester != null) {
            return requester.equalsIgnoreCase(userLogin);
        }
        return false;
    }

    /**
     * Turns the action label in messageName into a dialog title. The withdraw label gives the
     * REQUEST_SUMMARY_REQUEST_WITHDRAWAL text and the close label gives the
     * REQUEST_SUMMARY_REQUEST_CLOSE text. Any other value, including the empty string used when
     * messageName is absent, is returned unchanged.
     */
    public String getLocalizedName() {
        String localizedName =
            TaskFlowUtils.getPageFlowScopeParameter("messageName") != null ?
            (String)TaskFlowUtils.getPageFlowScopeParameter("messageName") : "";
        if (localizedName != null) {
            if (localizedName.equals(FacesUtils.getBundleValue(UI_BUNDLE,
                                                               "ACTION_WITHDRAW_REQUEST"))) {
                localizedName =
                        FacesUtils.getBundleValue(UI_BUNDLE, "REQUEST_SUMMARY_REQUEST_WITHDRAWAL");
            } else if (localizedName.equals(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                      "ACTION_CLOSE_REQUEST"))) {
                localizedName =
                        FacesUtils.getBundleValue(UI_BUNDLE, "REQUEST_SUMMARY_REQUEST_CLOSE");
            }
        }
        return localizedName;
    }

    /**
     * childFound and noDetails are codes that map to bundle messages. Any other actionName is
     * taken as the message text itself and returned as it is.
     */
    public String getRequestFailedErrorMessage() {
        String requestFailedErrorMessage = "";
        if (actionName.equals("childFound")) {
            requestFailedErrorMessage =
                    FacesUtils.getBundleValue(UI_BUNDLE, "catalog.requestsummary.errormessage.childrequestfailed");
        } else if (actionName.equals("noDetails")) {
            requestFailedErrorMessage =
                    FacesUtils.getBundleValue(UI_BUNDLE, "catalog.requestsummary.errormessage.notavailable");
        } else {
            requestFailedErrorMessage = actionName;
        }
        return requestFailedErrorMessage;
    }

    /**
     * The isUserAdmin binding may return a String or a Boolean. A String is judged by
     * executeOperationBindingFromActionListenerSucceeded, and a Boolean is used directly. Any
     * other result, null included, fails both instanceof checks and gives false.
     */
    public boolean isCanCloseRequest() {
        boolean success = false;
        Object result = FacesUtils.executeOperationBindingFromActionListener("isUserAdmin");
        if(result instanceof String) {
            success = FacesUtils.executeOperationBindingFromActionListenerSucceeded(result);
        } 
        else if(result instanceof Boolean) {
            success = (Boolean) result; 
        }        
        return success;
    }

    /**
     * Called from refreshDetails after a withdraw or close. It relies on the page having bound
     * both components through the setters below.
     */
    public void handleCheckPartialTargets() {
        AdfFacesContext.getCurrentInstance().addPartialTarget(getPanelFormBinding());
        AdfFacesContext.getCurrentInstance().addPartialTarget(getToolbarButton());
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }

    /**
     * Only writes a log line; no other action is taken.
     */
    public void handleDialogErrorMessage(DialogEvent dialogEvent) {
        logger.info("inside dialog error message::");
    }

    public void setPanelFormBinding(RichPanelFormLayout panelFormBinding) {
        this.panelFormBinding = panelFormBinding;
    }

    public RichPanelFormLayout getPanelFormBinding() {
        return panelFormBinding;
    }

    public void setToolbarButton(RichToolbar toolbarButton) {
        this.toolbarButton = toolbarButton;
    }

    public RichToolbar getToolbarButton() {
        return toolbarButton;
    }
}
