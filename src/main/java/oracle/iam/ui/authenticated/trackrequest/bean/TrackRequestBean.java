/*
 * Backs a request-tracking search page. It handles sort and filter changes, confirmation dialogs,
 * row selection and search queries by running named operation bindings on the bound model, then
 * re-queries TrackRequestVO1Iterator and marks the table, toolbars and menus for partial refresh.
 * UI components reach the transient fields through setters, and the getters feed the
 * partial-target calls. actionName must be set before handleDialogAction runs, because that method
 * compares it with bundle values to choose between withdrawing and closing a request. The mesgShow
 * flag, raised by the "user" or "reportee" filters, makes each later search clear the table
 * selection first.
 */
package oracle.iam.ui.authenticated.trackrequest.bean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.validator.ValidatorException;

import oracle.adf.model.binding.DCBindingContainer;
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
import oracle.binding.OperationBinding;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;
import oracle.jbo.JboException;
import oracle.jbo.Row;

import org.apache.myfaces.trinidad.event.SelectionEvent;

public class TrackRequestBean extends BaseStateMB {
    private static final long serialVersionUID = 1L;
    /**
     * Transient component fields are not serialized with the bean, so after deserialization they
     * stay null until the page binds them again.
     */
    private transient RichTable searchTable;
    private transient RichToolbar toolbar;
    private transient RichOutputText totalRowCountLabel;
    private transient RichMenu actionMenu;
    private transient RichMenu menuItem;
    private boolean mesgShow = false;
    private transient RichOutputText messageShow;
    private transient RichToolbar showMesgToolbar;
    private String actionName;
    private String actionRequestID;
    private static ADFLogger logger = LoggerUtils.createLogger();

    public TrackRequestBean() {
        super();
    }

    /**
     * Method to evaluate expression
     */
    public static Object evaluateEL(String el) {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        ELContext elContext = facesContext.getELContext();
        ExpressionFactory expressionFactory =
            facesContext.getApplication().getExpressionFactory();
        ValueExpression exp =
            expressionFactory.createValueExpression(elContext, el, Object.class);
        return exp.getValue(elContext);
    }

    /**
     * Applies the selected sort order to the request search results
     * @param valueChangeEvent
     */
    public void applySort(ValueChangeEvent valueChangeEvent) {
        // The newly chosen sort value is handed to the sortViewCriteria binding under the
        // parameter name "sortByRow".
        Map paramMap = new HashMap();
        paramMap.put("sortByRow", valueChangeEvent.getNewValue());
        FacesUtils.executeOperationBindingFromActionListener("sortViewCriteria", paramMap);
    }

    public void applyForMeByMe(ValueChangeEvent valueChangeEvent) {
        Map paramMap = new HashMap();
        paramMap.put("requestType", valueChangeEvent.getNewValue());
        // A null new value throws NullPointerException here. This method only ever raises mesgShow
        // and never sets it back to false.
        if (valueChangeEvent.getNewValue().equals("user") ||
            valueChangeEvent.getNewValue().equals("reportee")) {
            setMesgShow(true);
        }

        FacesUtils.executeOperationBindingFromActionListener("sortViewCriteriaForMeByMe", paramMap);
        // Clearing the selection after a filter change stops rows that were selected before from
        // driving the action menu.
        refreshCheckList();
    }


    public void setActionRequestID(String actionRequestID) {
        this.actionRequestID = actionRequestID;
    }

    public String getActionRequestID() {
        return actionRequestID;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }

    /**
     * On "yes", the operation is chosen by comparing actionName with localized bundle values, and
     * only the first selected row key is sent as requestID, even when several rows are selected.
     * On "no", the method only clears the selection; any other outcome does nothing. A null
     * actionName throws NullPointerException when the answer is "yes".
     */
    public void handleDialogAction(DialogEvent dialogEvent) {
        if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.yes)) {
            DCBindingContainer dcBC =
                (DCBindingContainer)evaluateEL("#{bindings}");
            if (actionName.equals(FacesUtils.getBundleValue(UI_BUNDLE,
                                                            "ACTION_WITHDRAW_REQUEST"))) {
                OperationBinding binding =
                    dcBC.getOperationBinding("doCommit");
                List retList = getRequestIDForSelectedRows();
                // With no selection, the binding still executes, just without a requestID
                // parameter.
                if (retList != null && !retList.isEmpty()) {
                    logger.info("Request ID for selected is::::" +
                                retList.get(0));
                    setActionRequestID(retList.get(0).toString());
                    binding.getParamsMap().put("requestID", retList.get(0));
                }
                binding.execute();

            } else if (actionName.equals(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                   "ACTION_CLOSE_REQUEST"))) {
                OperationBinding binding =
                    dcBC.getOperationBinding("closeRequest");
                List retList = getRequestIDForSelectedRows();
                if (retList != null && !retList.isEmpty()) {
                    setActionRequestID(retList.get(0).toString());
                    binding.getParamsMap().put("requestID", retList.get(0));
                }
                binding.execute();
            }
            // The list is re-queried after either action so the table shows each request's new
            // state.
            refreshRequests();
        } else if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.no)) {
            refreshCheckList();
        }
    }


    public List getRequestIDForSelectedRows() {
        List retList = getSelectedRowKeys(getSearchTable());
        return retList;
    }

    /**
     * Returns the string form of the first selected entry, not a label. An empty list throws
     * IndexOutOfBoundsException, so call it only while a row is selected.
     */
    public String getLocalizedActionName() {
        List retList = getRequestIDForSelectedRows();
        String localizedActionName = retList.get(0).toString();
        return localizedActionName;
    }

    /**
     * Maps the withdraw or close action value to its button label. Any other value, or null, is
     * returned unchanged.
     */
    public String getLocalizedName() {
        String localizedName = actionName;
        if (localizedName != null) {
            if (localizedName.equals(FacesUtils.getBundleValue(UI_BUNDLE,
                                                               "ACTION_WITHDRAW_REQUEST"))) {
                localizedName =
                        FacesUtils.getBundleValue(UI_BUNDLE, "track.request.withdraw.button.label");
            } else if (localizedName.equals(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                      "ACTION_CLOSE_REQUEST"))) {
                localizedName =
                        FacesUtils.getBundleValue(UI_BUNDLE, "track.request.close.button.label");
            }
        }
        return localizedName;
    }

    /*
     * Navigate to request summary page for selected request Id from request search result table
     */
    public void navigateRequestSummary(ActionEvent event) {
        // Reads the reqID attribute of the selected row and returns early when the table has no
        // selection.
        Object[] selectedRows =
            getSelectedTableRowData(getSearchTable(), new String[] {
                    "reqID" });
        if (selectedRows == null)
            return;

        // The empty default means a null reqID gives a tab title made of the details label alone.
        String reqID = "";
        if (selectedRows[0] != null) {
            reqID = selectedRows[0].toString();
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("requestId", reqID);
        params.put("callingTaskFlow", "trackRequest");


        String detailsName =
            FacesUtils.getBundleValue(UI_BUNDLE, "TRACK_REQUEST_DETAILS");
        String summaryName =
            FacesUtils.getBundleValue(UI_BUNDLE, "REQUEST_SUMMARY");

        // The tab title joins the label and the id with no separator; for example, label "Details"
        // and id "42" give "Details42".
        launchTaskFlow("request-summary-tf",
                       "/WEB-INF/oracle/iam/ui/catalog/tfs/request-summary-tf.xml#request-summary-tf",
                       detailsName + reqID, "/images/requests.png",
                       summaryName, "oim_self_req_trkreq", false, params);
    }

    public void setSearchTable(RichTable searchTable) {
        this.searchTable = searchTable;
    }

    public RichTable getSearchTable() {
        return searchTable;
    }


    /**
     * Clears the selection first, then repaints the toolbars and menus, so controls whose state
     * depends on the selection, such as the withdraw check, are evaluated again.
     */
    private void refreshCheckList() {
        resetSelectedRowKey(getSearchTable());
        handleCheckPartialTargets();
    }

    public void handleCheckPartialTargets() {
        AdfFacesContext.getCurrentInstance().addPartialTarget(getToolbar());
        AdfFacesContext.getCurrentInstance().addPartialTarget(getActionMenu());
        AdfFacesContext.getCurrentInstance().addPartialTarget(getMenuItem());
        AdfFacesContext.getCurrentInstance().addPartialTarget(getShowMesgToolbar());
    }

    public void refreshRequests() {
        // When the iterator cannot be found, the query is skipped silently, but the selection is
        // still cleared and the table is still repainted.
        DCIteratorBinding listIter =
            FacesUtils.findIterator("TrackRequestVO1Iterator");
        if (listIter != null)
            listIter.executeQuery();
        refreshCheckList();
        AdfFacesContext.getCurrentInstance().addPartialTarget(getSearchTable());
    }

    public void setToolbar(RichToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public RichToolbar getToolbar() {
        return toolbar;
    }

    public void refreshRequestsList(ActionEvent actionEvent) {
        refreshRequests();

    }

    /**
     * Despite its name, this returns true when withdrawing should be disabled. That happens when
     * nothing is selected, or when any selected row's isWithdrawVisible attribute equals
     * "disable". For example, selected rows holding "enable" and "disable" give true, while rows
     * with a null attribute alone give false.
     */
    public boolean isWithdrawVisible() {
        boolean withdrawDisabled = false;
        if (getSelectedRowCount(getSearchTable()) <= 0) {
            withdrawDisabled = true;
        } else {
            if (getSelectedTableRow(getSearchTable()) != null) {
                List<Row> rowData = getSelectedTableRow(getSearchTable());
                Iterator i = rowData.iterator();
                // true as soon as any selected row is marked "disable"
                while (i.hasNext()) {
                    Row r = (Row)i.next();
                    if (r != null && r.getAttribute("isWithdrawVisible") != null &&
                        r.getAttribute("isWithdrawVisible").equals("disable")) {
                        withdrawDisabled =
                                true;
                        break;
                    }
                }
            }
        }
        return withdrawDisabled;
    }

    public void setMesgShow(boolean mesgShow) {
        this.mesgShow = mesgShow;
    }

    public boolean isMesgShow() {
        return mesgShow;
    }

    /**
     * A selection change repaints the toolbars and menus so the selection-dependent state shown on
     * them is evaluated again.
     */
    public void rowSelect(SelectionEvent selectionEvent) {
        handleCheckPartialTargets();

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

    public void setMenuItem(RichMenu menuItem) {
        this.menuItem = menuItem;
    }

    public RichMenu getMenuItem() {
        return menuItem;
    }

    /**
     * Order matters here. The selection is optionally cleared, Rollback discards pending model
     * changes, and then the query runs. Errors are read from the search binding only after
     * processQuery has finished.
     */
    public void searchQueryListener(QueryEvent queryEvent) {
        if (isMesgShow())
            resetSelectedRowKey(getSearchTable());
        FacesUtils.executeOperationBindingFromActionListener("Rollback");
        FacesCtrlSearchBinding srchBinding =
            (FacesCtrlSearchBinding)FacesUtils.getValueFromELExpression("#{bindings.TrackRequestVOCriteriaQuery}");

        if (srchBinding != null)
            srchBinding.processQuery(queryEvent);

        DCBindingContainer bindings = srchBinding;

        // Only the first recorded exception is inspected, and only when it is a JboException. All
        // queued faces messages are then removed so the query error is the only one shown, and a
        // ValidatorException carrying the same text is thrown to stop the event.
        List errs = bindings.getExceptionsList();
        if (errs != null && !errs.isEmpty()) {
            Object exception = errs.get(0);
            if (exception instanceof JboException) {
                JboException jboEx = (JboException)exception;
                FacesContext facesContext =
                    FacesContext.getCurrentInstance();

                Iterator<FacesMessage> msgIterator =
                    facesContext.getMessages();

                // Messages are removed through the iterator itself, which is how entries can be
                // deleted during the loop.
                while (msgIterator.hasNext()) {
                    msgIterator.next();
                    msgIterator.remove();
                }
                facesContext.addMessage(null,
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                         jboEx.getMessage(),
                                                         null));

                throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                              jboEx.getMessage(),
                                                              null));
            }
        }
    }

    public void setShowMesgToolbar(RichToolbar showMesgToolbar) {
        this.showMesgToolbar = showMesgToolbar;
    }

    public RichToolbar getShowMesgToolbar() {
        return showMesgToolbar;
    }
}
