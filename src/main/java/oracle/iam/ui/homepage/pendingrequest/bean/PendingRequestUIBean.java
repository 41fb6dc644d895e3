package oracle.iam.ui.homepage.pendingrequest.bean;

import java.util.HashMap;
import java.util.Map;

import javax.faces.application.NavigationHandler;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.binding.OperationBinding;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.context.EL;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;
import oracle.jbo.Row;

import org.apache.myfaces.trinidad.event.SelectionEvent;

/**
 * This class handles the view pending request operation.
 */
public class PendingRequestUIBean extends BaseStateMB {
    private static ADFLogger logger = LoggerUtils.createLogger();
    private static final long serialVersionUID = 1L;
    private transient RichCommandToolbarButton requestOpenButton;
    private transient RichToolbar toolbarButton;
    private transient RichTable searchTable;
    /**
     * Bundle key of the message shown after a successful withdraw.
     */
    public static final String SUCCESS_MESSAGE_PENDING_REQ_WITHDRAW =
        "SUCCESS_MESSAGE_PENDING_REQ_WITHDRAW";
    private String currentRequestStatus;
    /**
     * Withdraw starts disabled and stays so until a selected row has a status outside the blocked
     * list.
     */
    private boolean disableWithdraw = true;
    private boolean disableOpen = true;
    
    public PendingRequestUIBean() {
        super();
    }

    /**
     * This method is invoked when a row is selected in pending request list. It handles the status check of the selected
     * request. Requests whose status is one of the statuses listed below cannot be withdrawn.
     * @param selectionEvent : ADF SelectionEvent generated on row selection.
     */
    public void rowSelectionListener(SelectionEvent selectionEvent) {
        // The selected row must be made current on the iterator first. Otherwise currentRow below
        // would still return the previously current row.
        EL.invokeEL("#{bindings.PendingRequestVO1.collectionModel.makeCurrent}", new Class[] { SelectionEvent.class },
                    new Object[] { selectionEvent });
        Row selectedRow = (Row)EL.evaluateEL("#{bindings.PendingRequestVO1Iterator.currentRow}");
         // Precondition: pendingRequestStatus is non-null here.
         String value = (String)selectedRow.getAttribute("pendingRequestStatus");
        // Any selection enables Open, whatever the status. The partial target re-renders the
        // button.
        getRequestOpenButton().setDisabled(false);
        AdfFacesContext.getCurrentInstance().addPartialTarget(getRequestOpenButton());
        // The comparison ignores case. Any status not in this list, including unknown ones,
        // enables Withdraw.
        if (value.equalsIgnoreCase("Operation Initiated") || value.equalsIgnoreCase("Template Approval Rejected")||
            value.equalsIgnoreCase("Request Approval Rejected") ||value.equalsIgnoreCase("Operation Approval Rejected") ||
            value.equalsIgnoreCase("Request Closed") ||  value.equalsIgnoreCase("Request Withdrawn") || 
            value.equalsIgnoreCase("Request Completed") || value.equalsIgnoreCase("Request Failed") ||
            value.equalsIgnoreCase("Request Partially Failed") || value.equalsIgnoreCase("Operation Completed") ||
            value.equalsIgnoreCase("Post Operation Processing Initiated") ||
            value.equalsIgnoreCase("Request Completed with Errors") ) {
            disableWithdraw = true;
        } else{
            disableWithdraw = false;
        }
        logger.info("Current Request Status is " + value);
        
        logger.info("disableWithdraw " + disableWithdraw);
    }
   
    /**
    * Setter Method for String variable currentRequestStatus.
    * @param currentRequestStatus
    */
    public void setCurrentRequestStatus(String currentRequestStatus) {
        this.currentRequestStatus = currentRequestStatus;
    }
    /**Getter Method for String variable currentRequestStatus.
     * @return : String
     */
    public String getCurrentRequestStatus() {
        return currentRequestStatus;
    }
    /**
    * Setter Method for boolean variable disableWithdraw.
    * @param disableWithdraw : boolean value.
    */
    public void setDisableWithdraw(boolean disableWithdraw) {
        this.disableWithdraw = disableWithdraw;
    }
    /**
    * Getter method for boolean Variable disableWithdraw
    * @return : boolean value.
    */
    public boolean isDisableWithdraw() {
        return disableWithdraw;
    }
    
    /**
     * This method is invoked to navigate user to request summary page for selected request.
     * @param event : ActionEvent 
     */
    public void navigateRequestSummary(ActionEvent event) {
        // The id is read from the iterator's current row, which rowSelectionListener keeps in step
        // with the table selection.
        String key = (String)getAttValueFromIterator("PendingRequestVO1Iterator", "pendingRequestID");
        logger.info("In navigateRequestSummary" + (String)key);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("requestId", key);
        launchTaskFlow("requestId", "/WEB-INF/oracle/iam/ui/catalog/tfs/request-summary-tf.xml#request-summary-tf",
                       getUIBundleValue("catalog.REQUEST_SUMMARY"), "/images/requests.png",
                       getUIBundleValue("catalog.REQUEST_SUMMARY"), "oim_self_req_trkreq", false, param);
    }
    
    /**
     * This method is invoked on change of select one choice. The selected value is passed as requestType to the
     * ViewForMeByMe operation binding.
     * @param valueChangeEvent
     */
    public void applyForMeByMe(ValueChangeEvent valueChangeEvent) {
        DCBindingContainer dcBC = (DCBindingContainer)EL.evaluateEL("#{bindings}");
        OperationBinding binding = dcBC.getOperationBinding("ViewForMeByMe");
        // The new choice value is passed unchanged as requestType before the operation runs.
        binding.getParamsMap().put("requestType", valueChangeEvent.getNewValue());
        binding.execute();
    }
    /**
    * Setter Method for boolean variable disableOpen.
    * @param disableOpen
    */
    public void setDisableOpen(boolean disableOpen) {
        this.disableOpen = disableOpen;
    }

    /**
    * Getter method for boolean variable disableOpen.
    * @return : boolean
    */
    public boolean isDisableOpen() {
        return disableOpen;
    }

    /**
     * This method is invoked to navigate user to self catalog.
     * @param actionEvent : ActionEvent
     */
    public void navigateCatalog(ActionEvent actionEvent) {
        logger.info("In navigateCatalog");
        // This overload takes no parameter map or flags.
        launchTaskFlow("catalog_home", "/WEB-INF/oracle/iam/ui/catalog/tfs/catalog-tf.xml#catalog-tf",
                       getUIBundleValue("CATALOG_LHS"), "/images/catalog.png", null, "oim_self_req_cat");
    }

    /**
     * Setter method for object RequestOpenButton.
     * @param requestOpenButton
     */
    public void setRequestOpenButton(RichCommandToolbarButton requestOpenButton) {
        this.requestOpenButton = requestOpenButton;
    }

    /**
     * Getter method for RichCommandToolbarButton requestOpenButton 
     * @return : RichCommandToolbarButton
     */
    public RichCommandToolbarButton getRequestOpenButton() {
        return requestOpenButton;
    }

    /**
     * This method is invoked on click of the Refresh button: Retrieves the latest data and resets the table
     * selection.
     * @param actionEvent : ActionEvent
     */
    public void refreshRequestList(ActionEvent actionEvent) {
        DCIteratorBinding listIter = FacesUtils.findIterator("PendingRequestVO1Iterator");

        if (listIter != null) {
            // Rollback runs before the query, so uncommitted changes held in the binding are
            // dropped rather than shown again.
            FacesUtils.executeOperationBindingFromActionListener("Rollback");
            listIter.executeQuery();
        }
        // The selection reset and the table refresh happen even when the iterator is not found.
        refreshCheckList();
        AdfFacesContext.getCurrentInstance().addPartialTarget(getSearchTable());
    }

    /**
     * Refresh the selection state of the list
     */
    private void refreshCheckList() {
        // Clears the table selection, then re-renders the toolbar so its buttons reflect that no
        // row is selected.
        resetSelectedRowKey(getSearchTable());
        handleCheckPartialTargets();
    }

    /**
     * Refreshes the toolbar.
     */
    public void handleCheckPartialTargets() {
        AdfFacesContext.getCurrentInstance().addPartialTarget(getToolbarButton());
    }

    /**
     * Setter Method for ADFComponent toolbarButton.
     * @param toolbarButton
     */
    public void setToolbarButton(RichToolbar toolbarButton) {
        this.toolbarButton = toolbarButton;
    }

    /**
     * Getter method for ADFComponent toolbarButton
     * @return toolbarButton.
     */
    public RichToolbar getToolbarButton() {
        return toolbarButton;
    }

    /**
     * Setter Method for ADFComponent searchTable.
     * @param searchTable 
     */
    public void setSearchTable(RichTable searchTable) {
        this.searchTable = searchTable;
    }

    /**
     * Getter method for ADFComponent searchTable
     * @return : searchTable
     */
    public RichTable getSearchTable() {
        return searchTable;
    }

    /**
     * This method is invoked on click of Withdraw. It withdraws the selected request.
     * @param actionEvent : ActionEvent
     */
    public void winthdrawRequest(ActionEvent actionEvent) {
        // The "Delete" operation binding performs the withdraw.
        Object retObj = FacesUtils.executeOperationBindingFromActionListener("Delete");
        // Feedback and navigation happen only when the operation succeeded. On failure the page
        // stays as it is.
        if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj)) {
            /*Showing the request is withdrawn successfully*/
            raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                 PendingRequestUIBean.SUCCESS_MESSAGE_PENDING_REQ_WITHDRAW));
            FacesContext context = FacesContext.getCurrentInstance();
            NavigationHandler navigation = context.getApplication().getNavigationHandler();
            // The outcome "Withdraw" selects the navigation rule. The null from-action means no
            // action expression takes part in matching.
            navigation.handleNavigation(context, null, "Withdraw");
        }
    }
}
