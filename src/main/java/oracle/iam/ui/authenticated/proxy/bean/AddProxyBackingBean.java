/*
 * Backs the add/edit proxy popup. As the user login, start date and end date component bindings
 * are set, they are prefilled from pageFlowScope parameters. applyProxy sends the entered values
 * to the "addProxy" operation binding, and sendAction returns to the caller only after that call
 * succeeded. The success flag lives in the injected AddProxyStateBean, so applyProxy has to run
 * before sendAction. Choosing "myManager" fills the login from the "getManagerName" operation,
 * hides the user search and switches the popup title, while checkProxyDates locks the user field
 * once a proxy's start has been reached.
 */
package oracle.iam.ui.authenticated.proxy.bean;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.input.RichInputDate;
import oracle.adf.view.rich.component.rich.input.RichInputListOfValues;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.iam.ui.platform.view.backing.BaseMB;
import oracle.iam.ui.platform.view.event.TargetSelectionEvent;

public class AddProxyBackingBean extends BaseMB {

    /**
     * Resource bundle base name used for both popup title lookups.
     */
    protected String UI_BUNDLE = "oracle.iam.ui.OIMUIBundle";
    private RichSelectOneChoice datasetField;
    /**
     * Overwritten on every getManagerLogin call, so the field holds only the last computed result.
     */
    private Boolean managerLogin;
    /**
     * Starts true so the user search shows until a "myManager" choice, editProxy or
     * checkProxyDates turns it off.
     */
    private Boolean showUserSearch = true;
    private String managerName;
    private static ADFLogger logger = LoggerUtils.createLogger();
    private RichInputListOfValues userLoginName;
    private RichInputDate startDate;
    private RichInputDate endDate;
    /**
     * Set to true by checkProxyDates when the proxy's start date is not after the current time.
     */
    private Boolean userDisable = false;
    private String proxyPopupTitle;
    /**
     * Shared success flag holder; it has to be injected through setAddProxyStateBean before
     * applyProxy or sendAction runs, since both dereference it.
     */
    private AddProxyStateBean addProxyStateBean;

    public static final String POPUP_TITLE_MY_MANAGER = "proxy.popup.manager.title";
    public static final String POPUP_TITLE_OTHER_USER = "proxy.popup.other.title";


    public AddProxyBackingBean() {
        super();
    }

    /**
     * Navigation handler that raises a "return" TargetSelectionEvent tagged with the pageFlowScope
     * eventDistinguisher, then returns "success". If the last applyProxy did not succeed it
     * returns null instead, which keeps JSF on the current view.
     */
    public String sendAction() {
        if (addProxyStateBean.isAddProxySucceeded()) {
            logger.info("inside send Action in ADDPROXY BEAN");
            String distinguisher =
                (String)FacesUtils.getValueFromELExpression("#{pageFlowScope.eventDistinguisher}");
            TaskFlowUtils.raiseEvent("return", new TargetSelectionEvent(distinguisher, null));
            return "success";
        }
        return null;
    }

    public void setDatasetField(RichSelectOneChoice datasetField) {
        this.datasetField = datasetField;
    }

    public RichSelectOneChoice getDatasetField() {
        return datasetField;
    }


    /**
     * Calls the "addProxy" operation only when login, start date and end date all hold a value. If
     * any is empty, nothing runs and the previous success flag in the state bean stays as it was.
     */
    public void applyProxy(ActionEvent actionEvent) {
        logger.info("inside apply proxy in addproxybacking bean");
        Map paramMap = new HashMap();
        logger.info("userLogin: " + getUserLoginName().getValue());
        logger.info("endDate: " + getEndDate().getValue());
        logger.info("startDate: " + getStartDate().getValue());

        if (getUserLoginName().getValue() != null && getStartDate().getValue() != null &&
            getEndDate().getValue() != null) {
            logger.info("userLogin: " + getUserLoginName().getValue());
            logger.info("endDate: " + getEndDate().getValue());
            logger.info("startDate: " + getStartDate().getValue());


            // The proxy key from pageFlowScope is the only entry put into paramMap; the field
            // values themselves are not added to it.
            String proxyKey = (String)FacesUtils.getValueFromELExpression("#{pageFlowScope.proxyKey}");
            paramMap.put("proxyKey", proxyKey);
            logger.info("proxyKey" + proxyKey);
            Object result = FacesUtils.executeOperationBindingFromActionListener("addProxy", paramMap);
            // Records whether the operation succeeded so that a later sendAction can decide
            // whether to close.
            addProxyStateBean.setAddProxySucceeded(FacesUtils.executeOperationBindingFromActionListenerSucceeded(result));
        }


    }

    /**
     * Re-runs the dataset iterator query and adds the dataset choice list as a partial target so
     * its options are redrawn.
     */
    public void refreshDatasetList(ActionEvent actionEvent) {
        DCIteratorBinding listIter = findDatasetIterator();
        if (listIter != null) {
            listIter.executeQuery();
        }
        AdfFacesContext.getCurrentInstance().addPartialTarget(datasetField);
    }

    /**
     * Looks up "EditAppInstanceVOIterator" and executes its query before returning it; returns
     * null when the iterator is not found.
     */
    DCIteratorBinding findDatasetIterator() {
        DCIteratorBinding listIter = null;

        listIter = FacesUtils.findIterator("EditAppInstanceVOIterator");
        if (listIter != null) {
            listIter.executeQuery();
        }
        return listIter;
    }

    /**
     * Starts from true and replaces it only when "isManagerLogin" succeeds and returns a Boolean.
     * A failed call or a non-Boolean result therefore reports a manager login.
     */
    public Boolean getManagerLogin() {
        managerLogin = true;
        Object managerLoginObj = FacesUtils.executeOperationBindingFromActionListener("isManagerLogin");
        if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(managerLoginObj)) {
            if (managerLoginObj instanceof Boolean) {
                managerLogin = (Boolean)managerLoginObj;
            }
        }
        return managerLogin;
    }

    /**
     * Expects a non-null String new value. "myManager" in any letter case fills the userLogin
     * binding with the manager name and hides the search. Any other value clears managerName and
     * shows the search, and each branch sets the matching popup title.
     */
    public void proxyNameValueChangeHandler(ValueChangeEvent event) {
        Object value = event.getNewValue();
        logger.info("Proxy Name Changed to " + value);
        String strVal = (String)value;
        if (strVal.equalsIgnoreCase("myManager")) {
            managerName =
                    (String)FacesUtils.executeOperationBindingFromActionListener("getManagerName");
            FacesUtils.setBindingAttributeValue("userLogin", managerName);
            showUserSearch = false;
            setProxyPopupTitle(FacesUtils.getBundleValue(UI_BUNDLE, POPUP_TITLE_MY_MANAGER));

        } else {
            managerName = "";
            showUserSearch = true;
            setProxyPopupTitle(FacesUtils.getBundleValue(UI_BUNDLE, POPUP_TITLE_OTHER_USER));

        }
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setShowUserSearch(Boolean showUserSearch) {
        this.showUserSearch = showUserSearch;
    }

    public Boolean getShowUserSearch() {
        return showUserSearch;
    }


    /**
     * Applies only the login to the user field and hides the user search; the date arguments are
     * only logged.
     */
    public void editProxy(Date startDate, Date endDate, String userLogin) {

        showUserSearch = false;
        logger.info("Start Date --" + startDate);
        logger.info("endDate  --" + endDate);
        logger.info("userLogin  --" + userLogin);
        getUserLoginName().setValue(userLogin);

    }


    /**
     * Start and end come from pageFlowScope as epoch-millisecond strings. For example, a start one
     * hour before now disables the user field and hides the search, while a start one day ahead
     * leaves both unchanged.
     */
    public void checkProxyDates() {
        logger.info("Test check ----------");
        String userName = (String)TaskFlowUtils.getPageFlowScopeParameter("userLogin");
        logger.info("username " + userName);

        Date strtdate = null;
        if (TaskFlowUtils.getPageFlowScopeParameter("startDate") != null) {
            strtdate =
                    getDateFormated(TaskFlowUtils.getPageFlowScopeParameter("startDate").toString());
        }
        Date enddate = null;
        if (TaskFlowUtils.getPageFlowScopeParameter("endDate") != null) {
            enddate = getDateFormated(TaskFlowUtils.getPageFlowScopeParameter("endDate").toString());
        }


        logger.info("strtdate " + strtdate);
        logger.info("strtdate " + enddate);

        // a proxy that has already started can no longer change its user
        Date currentDate = new Date(System.currentTimeMillis());
        if (strtdate != null && (strtdate.equals(currentDate) || strtdate.before(currentDate))) {
            setUserDisable(true);
            setShowUserSearch(false);

        }
        logger.info("currentDate " + currentDate);
        logger.info("getUserLoginName " + getUserLoginName());
        logger.info("StartDatee " + getStartDate());
        logger.info("EndDate " + getEndDate());
    }

    /**
     * Formats a date as MM/dd/yyyy and returns null for a null date instead of throwing.
     */
    private String changeDateFormat(Date oldDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");

        String newDate = null;
        if (oldDate != null)
            newDate = formatter.format(oldDate);


        return newDate;
    }

    // the parameter holds the date as epoch milliseconds
    private Date getDateFormated(String in) {
        // For example, "86400000" gives one day past the epoch, while a non-numeric string makes
        // Long.valueOf throw NumberFormatException.
        Date date = new Date(Long.valueOf(in));

        return date;
    }


    /**
     * Besides storing the binding, copies a pageFlowScope "userLogin" into both the userLogin
     * attribute binding and the component, so the field opens with that user. With no parameter
     * the field is left untouched.
     */
    public void setUserLoginName(RichInputListOfValues userLoginName) {
        this.userLoginName = userLoginName;


        String userName = (String)TaskFlowUtils.getPageFlowScopeParameter("userLogin");
        if (userName != null) {

            FacesUtils.setBindingAttributeValue("userLogin", userName);
            this.userLoginName.setValue(userName);

        }


    }

    public RichInputListOfValues getUserLoginName() {
        return userLoginName;
    }

    /**
     * Prefills the start field from the pageFlowScope "startDate" epoch-millisecond value when one
     * is present.
     */
    public void setStartDate(RichInputDate startDate) {
        this.startDate = startDate;

        Date strtdate = null;
        if (TaskFlowUtils.getPageFlowScopeParameter("startDate") != null) {
            strtdate =
                    getDateFormated(TaskFlowUtils.getPageFlowScopeParameter("startDate").toString());
        }
        if (strtdate != null)
            this.startDate.setValue(strtdate);

    }

    public RichInputDate getStartDate() {
        return startDate;
    }

    /**
     * Same prefill as setStartDate, using the "endDate" parameter.
     */
    public void setEndDate(RichInputDate endDate) {
        this.endDate = endDate;
        Date enddate = null;
        if (TaskFlowUtils.getPageFlowScopeParameter("endDate") != null) {
            enddate = getDateFormated(TaskFlowUtils.getPageFlowScopeParameter("endDate").toString());
        }
        if (enddate != null)
            this.endDate.setValue(enddate);

    }

    public RichInputDate getEndDate() {
        return endDate;
    }


    public void setUserDisable(boolean userDisable) {
        this.userDisable = userDisable;
    }

    public boolean isUserDisable() {
        return userDisable;
    }

    public void setProxyPopupTitle(String proxyPopupTitle) {
        this.proxyPopupTitle = proxyPopupTitle;
    }

    /**
     * Lazily defaults to the other-user title when no proxy name change has set a title yet.
     */
    public String getProxyPopupTitle() {
        if (proxyPopupTitle == null) {
            proxyPopupTitle = FacesUtils.getBundleValue(UI_BUNDLE, POPUP_TITLE_OTHER_USER);
        }
        return proxyPopupTitle;
    }

    public void setAddProxyStateBean(AddProxyStateBean addProxyStateBean) {
        this.addProxyStateBean = addProxyStateBean;
    }

    public AddProxyStateBean getAddProxyStateBean() {
        return addProxyStateBean;
    }
}
