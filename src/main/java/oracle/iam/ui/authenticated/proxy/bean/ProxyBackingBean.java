/*
 * Drives the proxy list page. rowSelectionListener caches the selected row's key, dates and login,
 * which detailProxy passes to the add-proxy task flow in edit mode and handleDialogAction uses to
 * delete that proxy. addProxy launches the same task flow in add mode, and removeallDialoghandler
 * clears every proxy through the "removeAllProxy" operation. After either dialog, refreshTable
 * repaints the table and remove controls and sets the details flag back to disabled. Button state
 * is kept both in Boolean fields read by the page and in component bindings changed directly.
 */
package oracle.iam.ui.authenticated.proxy.bean;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.utils.context.EL;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;
import oracle.jbo.Row;

import org.apache.myfaces.trinidad.event.SelectionEvent;

public class ProxyBackingBean extends BaseStateMB {
    private static final long serialVersionUID = 1L;
    /**
     * Component bindings are transient, so they are left out when the bean is serialized.
     */
    private transient RichTable proxyTable;
    private transient RichTable searchTable;
    private Boolean removeButtonProxy;
    /**
     * Mirrors proxyKey and is set on each row selection.
     */
    private String editProxyKey;


    /**
     * Starts disabled; only changeRemoveButtonState enables it, and only when exactly one row is
     * selected.
     */
    private Boolean isRemoveButtonDisabled = true;

    private Boolean isRemoveMenuButtonDisabled = true;
    private Boolean isDeleteButtonDisabled = true;

    protected String UI_BUNDLE = "oracle.iam.ui.AuthenticatedServicesUIBundle";
    /**
     * Key of the last selected row. It stays null until a selection happens, so deleting or
     * editing before any selection passes null.
     */
    private String proxyKey;
    private Date startDate;
    private Date endDate;
    private String userLogin;
    private boolean disableDetailsButton = true;
    private transient RichCommandToolbarButton removeallButton;
    private transient RichCommandMenuItem removeMenuItemButton;
    private transient RichCommandToolbarButton proxyDetailsToolButton;
    private transient RichCommandMenuItem proxyDetailsMenuButton;
    /**
     * Bundle keys for the feedback messages shown after add, single remove and remove all.
     */
    public static final String SUCCESS_MESSAGE_MYINFO_PROXY_ADD = "SUCCESS_MESSAGE_MYINFO_PROXY_ADD";
    public static final String SUCCESS_MESSAGE_MYINFO_PROXY_REMOVE = "SUCCESS_MESSAGE_MYINFO_PROXY_REMOVE";
    public static final String SUCCESS_MESSAGE_MYINFO_PROXY_REMOVE_ALL =
        "SUCCESS_MESSAGE_MYINFO_PROXY_REMOVE_ALL";

    public ProxyBackingBean() {
        super();
    }

    /**
     * Reports remove-all as disabled only when "getCurrentProxySize" succeeds and returns 0. For
     * example, a count of 3 returns false, and a failed call also returns false, leaving the
     * button enabled.
     */
    public boolean isRemoveAllDisabled() {
        Object cartSizeObj = FacesUtils.executeOperationBindingFromActionListener("getCurrentProxySize");
        if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(cartSizeObj)) {
            Integer proxyCount = (Integer)cartSizeObj;
            if (proxyCount == 0) {
                return true;
            }
        }
        return false;
    }

    public void setDisableDetailsButton(boolean disableDetailsButton) {
        this.disableDetailsButton = disableDetailsButton;
    }

    public boolean isDisableDetailsButton() {
        return disableDetailsButton;
    }

    private static ADFLogger logger = LoggerUtils.createLogger();

    public String getEditProxyKey() {
        return editProxyKey;
    }

    public void setEditProxyKey(String editProxyKey) {
        this.editProxyKey = editProxyKey;
    }

    /**
     * On "yes", deletes the proxy cached by the last row selection and raises the removal
     * feedback. On any outcome the table is repainted and both remove flags go back to disabled,
     * so a new selection is needed to remove again.
     */
    public void handleDialogAction(DialogEvent dialogEvent) {
        if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.yes)) {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("proxyKey", proxyKey);
            FacesUtils.executeOperationBindingFromActionListener("doDelete", paramMap);
            this.raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                      SUCCESS_MESSAGE_MYINFO_PROXY_REMOVE));

            logger.info("Proxy Key values in handle dialogue method is " + proxyKey);
        } else if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.no)) {
            logger.info("Cancel Event is selected");
        }
        logger.info("inside handle dialog action :::::");
        refreshTable();
        isRemoveButtonDisabled = true;
        isRemoveMenuButtonDisabled = true;
        logger.info("after remove button disable true::::::::::::");
    }

    /**
     * Queues the table, the remove-all button and the remove menu item for partial refresh, and
     * sets disableDetailsButton to true.
     */
    public void refreshTable() {
        AdfFacesContext.getCurrentInstance().addPartialTarget(getProxyTable());
        AdfFacesContext.getCurrentInstance().addPartialTarget(getRemoveallButton());
        AdfFacesContext.getCurrentInstance().addPartialTarget(getRemoveMenuItemButton());
        setDisableDetailsButton(true);

    }

    /**
     * Launches add-proxy-tf through a "raiseTaskFlowLaunchEvent" contextual event with flow "add"
     * and eventDistinguisher "add_proxy". No proxy key, dates or login are passed.
     */
    public void addProxy(ActionEvent actionEvent) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("eventDistinguisher", "add_proxy");
        params.put("flow", "add");
        // Falls back to the "addProxy.main.header" text only when the "ADVANCED_SEARCH_USER" value
        // is an empty string.
        String title = FacesUtils.getBundleValue(UI_BUNDLE, "ADVANCED_SEARCH_USER");
        if (title.equals("")) {
            title = FacesUtils.getBundleValue(UI_BUNDLE, "addProxy.main.header");
        }
        String taskFlowId = "/WEB-INF/oracle/iam/ui/authenticated/proxy/tfs/add-proxy-tf.xml#add-proxy-tf";
        String jsonPayLoad =
            TaskFlowUtils.createContextualEventPayLoad("addProxy", taskFlowId, title, "", null, null, true,
                                                       params);
        TaskFlowUtils.raiseContextualEvent("raiseTaskFlowLaunchEvent", jsonPayLoad);


    }

    /**
     * Builds an Object-typed value expression and evaluates it in the current FacesContext, so it
     * works only during an active faces request.
     */
    public static Object evaluateEL(String el) {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        ELContext elContext = facesContext.getELContext();
        ExpressionFactory expressionFactory = facesContext.getApplication().getExpressionFactory();
        ValueExpression exp = expressionFactory.createValueExpression(elContext, el, Object.class);
        return exp.getValue(elContext);
    }

    /**
     * Makes the clicked row current through the ProxyVO14 collection model, then reads it back as
     * the ProxyVO1Iterator current row. The row's "proxyName" attribute is cached as userLogin.
     */
    public void rowSelectionListener(SelectionEvent selectionEvent) {
        logger.info("In Row selection event");

        EL.invokeEL("#{bindings.ProxyVO14.collectionModel.makeCurrent}", new Class[] {
                    SelectionEvent.class }, new Object[] { selectionEvent });
        logger.info("Rows selection Event is called");
        Row selectedRow = (Row)EL.evaluateEL("#{bindings.ProxyVO1Iterator.currentRow}");
        proxyKey = (String)selectedRow.getAttribute("proxyKey");
        setEditProxyKey(proxyKey);
        startDate = (Date)selectedRow.getAttribute("startDate");
        endDate = (Date)selectedRow.getAttribute("endDate");
        userLogin = (String)selectedRow.getAttribute("proxyName");
        logger.info("proxyKey in selection:" + proxyKey + "Start Date is--" + startDate + "End date is--" +
                    endDate + "User login is----" + userLogin);
        logger.info("proxyKey in selection:" + proxyKey);
        // Recomputes the remove flag from the selection, then enables both details controls
        // directly on the components and queues them for repaint.
        changeRemoveButtonState();
        logger.info("inside row selection listener::::::");

        getProxyDetailsToolButton().setDisabled(false);
        AdfFacesContext.getCurrentInstance().addPartialTarget(getProxyDetailsToolButton());
        getProxyDetailsMenuButton().setDisabled(false);
        AdfFacesContext.getCurrentInstance().addPartialTarget(getProxyDetailsMenuButton());


    }


    /**
     * Enables single removal only when exactly one row is selected, so zero or two selected rows
     * both disable it. The table is repainted in either case.
     */
    private void changeRemoveButtonState() {
        if (getSelectedRowCount(getProxyTable()) == 1) {
            logger.info("inside if");
            isRemoveButtonDisabled = false;
            AdfFacesContext.getCurrentInstance().addPartialTarget(getProxyTable());
        } else {
            logger.info("inside else" + getSelectedRowCount(getProxyTable()));
            isRemoveButtonDisabled = true;
            AdfFacesContext.getCurrentInstance().addPartialTarget(getProxyTable());
        }
    }

    public void setProxyKey(String proxyKey) {
        logger.info("Proxy Key Value iS Set" + proxyKey);
        this.proxyKey = proxyKey;
    }

    public String getProxyKey() {
        return proxyKey;
    }

    public void setProxyTable(RichTable proxyTable) {
        this.proxyTable = proxyTable;

    }

    public RichTable getProxyTable() {
        return proxyTable;
    }


    public void setSearchTable(RichTable searchTable) {
        this.searchTable = searchTable;
    }

    public RichTable getSearchTable() {
        return searchTable;
    }


    public void setIsRemoveButtonDisabled(Boolean isRemoveButtonDisabled) {
        this.isRemoveButtonDisabled = isRemoveButtonDisabled;
    }

    public Boolean getIsRemoveButtonDisabled() {
        return isRemoveButtonDisabled;
    }


    public void setIsDeleteButtonDisabled(Boolean isDeleteButtonDisabled) {
        this.isDeleteButtonDisabled = isDeleteButtonDisabled;
    }

    public Boolean getIsDeleteButtonDisabled() {
        return isDeleteButtonDisabled;
    }

    /**
     * Reuses add-proxy-tf in "edit" mode, passing the cached proxyKey, startDate, endDate and
     * userLogin. These are the same parameter names AddProxyBackingBean reads from pageFlowScope,
     * and they are all null without a prior row selection.
     */
    public void detailProxy(ActionEvent actionEvent) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("eventDistinguisher", "add_proxy");
        params.put("proxyKey", proxyKey);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("userLogin", userLogin);
        params.put("flow", "edit");
        // Same title fallback as addProxy, with "addProxy.edit.details" as the alternative.
        String title = FacesUtils.getBundleValue(UI_BUNDLE, "ADVANCED_SEARCH_USER");
        if (title.equals("")) {
            title = FacesUtils.getBundleValue(UI_BUNDLE, "addProxy.edit.details");
        }
        String taskFlowId = "/WEB-INF/oracle/iam/ui/authenticated/proxy/tfs/add-proxy-tf.xml#add-proxy-tf";
        String jsonPayLoad =
            TaskFlowUtils.createContextualEventPayLoad("addProxy", taskFlowId, title, "", null, null, true,
                                                       params);
        TaskFlowUtils.raiseContextualEvent("raiseTaskFlowLaunchEvent", jsonPayLoad);


    }

    /**
     * On "yes", removes all proxies, raises the remove-all feedback, then runs "doRefresh" to
     * requery the list. Unlike handleDialogAction, only isRemoveButtonDisabled is reset here.
     */
    public void removeallDialoghandler(DialogEvent dialogEvent) {
        if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.yes)) {
            FacesUtils.executeOperationBindingFromActionListener("removeAllProxy");
            this.raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                      SUCCESS_MESSAGE_MYINFO_PROXY_REMOVE_ALL));
            FacesUtils.executeOperationBindingFromActionListener("doRefresh");

        } else if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.no)) {
            logger.info("Cancel Event is selected");
        }
        logger.info("inside handle dialog action :::::");
        refreshTable();
        isRemoveButtonDisabled = true;
        logger.info("after remove button disable true::::::::::::");
    }

    public void setRemoveallButton(RichCommandToolbarButton removeallButton) {
        this.removeallButton = removeallButton;
    }

    public RichCommandToolbarButton getRemoveallButton() {
        return removeallButton;
    }

    public void setRemoveMenuItemButton(RichCommandMenuItem removeMenuItemButton) {
        this.removeMenuItemButton = removeMenuItemButton;
    }

    public RichCommandMenuItem getRemoveMenuItemButton() {
        return removeMenuItemButton;
    }

    public void setProxyDetailsToolButton(RichCommandToolbarButton proxyDetailsToolButton) {
        this.proxyDetailsToolButton = proxyDetailsToolButton;
    }

    public RichCommandToolbarButton getProxyDetailsToolButton() {
        return proxyDetailsToolButton;
    }

    public void setProxyDetailsMenuButton(RichCommandMenuItem proxyDetailsMenuButton) {
        this.proxyDetailsMenuButton = proxyDetailsMenuButton;
    }

    public RichCommandMenuItem getProxyDetailsMenuButton() {
        return proxyDetailsMenuButton;
    }

    /**
     * Raises the add-success feedback message looked up from UI_BUNDLE.
     */
    public void launchSuccessMsg() {
        this.raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE, SUCCESS_MESSAGE_MYINFO_PROXY_ADD));
    }
}
