/*
 * Backs a page that lists a user's accounts. It reads the current account row from the
 * MyAccessAccountsVO1Iterator binding and the selected rows of the bound table, then turns them
 * into parameter maps for catalog task flows that request, remove, modify, enable or disable
 * accounts. Page-flow scope supplies "userLogin" and "isSelf"; whenever isSelf is not "true" the
 * target user's id goes into the map as "userIds". Boolean getters decide from the selected rows'
 * status text, and from user status fetched through operation bindings, whether each action is
 * offered. After a change, refreshMyAccessAccountsList reruns the query, clears the selection and
 * redraws the table, toolbar, menu and both regions.
 */
package oracle.iam.ui.authenticated.myaccess.bean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.layout.RichShowDetailItem;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.binding.BindingContainer;
import oracle.iam.catalog.vo.OIMType;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.SystemUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.utils.context.Faces;
import oracle.iam.ui.platform.view.backing.BaseStateMB;
import oracle.jbo.Row;
import oracle.jrf.PortConfig;
import oracle.jrf.PortabilityLayerException;
import oracle.jrf.ServerPlatformSupport;
import oracle.jrf.ServerPlatformSupportFactory;

public class MyAccessAccountsBean extends BaseStateMB {
    private static final long serialVersionUID = 1L;
    /**
     * UI component bindings are transient, so they are not serialized with the bean and stay null
     * after deserialization until the page binds them again.
     */
    private transient RichTable showAccountsTable;
    private transient RichOutputText totalRowCountLabel;
    /**
     * Single-character separator used to join selected keys; getAccountKeyForSelectedRows strips
     * exactly one trailing character, which matches this one-character value.
     */
    private String            DELIM_STRING   = "~";
    /**
     * Entity type string returned by getSelectedEntityType whenever an application instance key is
     * available for the current row.
     */
    private static final String oimType = OIMType.ApplicationInstance.toString();
    private static final String requestAction = "ACCOUNT_VIEW";
    public static final String SUCCESS_MESSAGE_PRIMARY_ACCOUNT = "SUCCESS_MESSAGE_PRIMARY_ACCOUNT";
    private transient RichToolbar toolbar;
    private transient RichMenu actionMenu;
  private boolean revoke;

  private boolean modifyAccountsButtonDisabled;
  private boolean userDisabled;
  private RichShowDetailItem  detailInfoRegion;
  private RichShowDetailItem  catalogRegion;
  private static final String COMMON_BUNDLE_NAME = "oracle.iam.ui.common.model.CommonModelBundle";
  
    /**
     * Points the inherited ID, name and status field settings at this view's attribute names, with
     * the name attribute spelled "acountName" as it stands.
     */
    public MyAccessAccountsBean() {
        ID_FIELD = "accountID";
        NAME_FIELD = "acountName";
        STATUS_FIELD = "accountStatus";
    }

    public void setShowAccountsTable(RichTable showAccountsTable) {
        this.showAccountsTable = showAccountsTable;
    }

    public RichTable getShowAccountsTable() {
        return showAccountsTable;
    }

    /**
     * Returns the application-instance type only when getSelectedEntityId finds a usable key, so
     * callers get null and no type when there is no current row.
     */
    public String getSelectedEntityType() {
        if (this.getSelectedEntityId() != null) {
            return oimType;
        } else {
            return null;
        }

    }

    /**
     * Only a Long attribute is converted, for example 5L becomes "5"; a missing row, a null value
     * or any other type yields null.
     */
    public String getSelectedEntityId() {
        Object value = getAttValueFromIterator("MyAccessAccountsVO1Iterator", "appInstanceKey");
        String param = null;
        if (value instanceof Long) {
            param = String.valueOf((Long) value);
        }
        return param;
    }
    /**
     * Returns the current row's accountID only when it is held as a String; any other type, or no
     * current row, yields null.
     */
    public String getSelectedAccountID() {
            Object value = getAttValueFromIterator("MyAccessAccountsVO1Iterator", "accountID");
            return (value instanceof String) ? (String)value : null;
        }

    /**
     * Tied to getSelectedAccountID, so the "ACCOUNT_VIEW" action is returned only while the
     * current row carries a String account ID.
     */
    public String getRequestAction() {
        if (this.getSelectedAccountID() != null) {
            return requestAction;
        } else {
            return null;
        }

    }
    /**
     * Looks the iterator up by name in the page binding container and reads one attribute of its
     * current row; the name must exist in the container because the lookup result is used without
     * a null check, and a missing current row returns null.
     */
    @Override
    public Object getAttValueFromIterator(String iteratorName, String attributeName) {
        BindingContainer bindings = getBindings();
        DCIteratorBinding iterator = (DCIteratorBinding) bindings.get(iteratorName);
        Row row = iterator.getCurrentRow();
        if (row != null) {
            return row.getAttribute(attributeName);
        }
        return null;
    }
    /**
     * True whenever the accounts iterator has a current row, independent of how many table rows
     * are checked.
     */
    public boolean isAccountRowSelected(){
        return (getCurrentRowFromIterator("MyAccessAccountsVO1Iterator")==null) ? false : true;
    }
    /**
     * Prefers the user passed in page-flow scope as "userLogin"; when none is present the
     * logged-in user's key is used, so the result names the viewed user or the viewer.
     */
    public String getSelectedUserKey(){

        String userKey = getSelectedUserId();

        if (userKey != null) {
            return getSelectedUserId();
        }
        else {
            return oracle.iam.ui.platform.model.common.OIMClientFactory.getLoginUserKey().toString();
        }

    }

    /**
     * Returns the page-flow "userLogin" value as text, or null when it is absent.
     */
    private String getSelectedUserId(){

        Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
    Object userId = pageFlowScope.get("userLogin");

        return((userId != null) ? userId.toString() : (String)userId);

    }

    /**
     * The page-flow "userStatus" value must be a String when present, since it is cast before the
     * comparison; only the exact text "Deleted" yields true.
     */
    public boolean isSelectedUserDeleted(){

        boolean deleted = false;

        Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();

        Object userStatus = pageFlowScope.get("userStatus");

        if(userStatus != null && ((String)userStatus).equals("Deleted"))
            deleted = true;

        return deleted;
    }
    public void launchRequestAccount(ActionEvent actionEvent) {
        String catalogHome = "catalog_home";
        //If catalog task flow is already open, just activate the cart.
        if (TaskFlowUtils.isTaskFlowOpen(catalogHome)) {
            this.raiseTaskFlowLaunchEvent("active_cart",
                                          "/WEB-INF/oracle/iam/ui/catalog/tfs/active-cart-tf.xml#active-cart-tf",
                                          FacesUtils.getBundleValue(UI_BUNDLE, "active.cart"),
                                          "/images/warning.png", null, "active_cart", true, null);
        } else {
            // getSelfFlagValue never returns null, so the equals check below cannot fail on a
            // missing flag.
            String isSelf = getSelfFlagValue();

            Map<String, Object> params = new HashMap();
            // A requestId of "-1" is passed to start a new request, the same value used by every
            // launch method here.
            params.put("requestId", "-1");
            params.put("requestType", "assign_account");
            params.put("isSelf", isSelf);
            if (!isSelf.equals("true")) {
                params.put("userIds", getSelectedUserId());
            }
            this.raiseTaskFlowLaunchEvent("catalog_home", "/WEB-INF/oracle/iam/ui/catalog/tfs/catalog-tf.xml#catalog-tf",
                                          FacesUtils.getBundleValue(UI_BUNDLE, "CATALOG"), "/images/catalog.png",
                                          FacesUtils.getBundleValue(UI_BUNDLE, "CATALOG"), "assign_account", false,
                                          params);
        }
    }

    /**
     * Rows currently checked in the bound accounts table; the later key helpers treat a null
     * result like an empty one.
     */
    public List getSelectedAccounts() {
        return getSelectedTableRow(showAccountsTable);
    }

    /**
     * Collects one attribute from each selected row, skipping null rows and null values, so the
     * list can be shorter than the selection and never holds nulls.
     */
    public List getSelectedAccountKeys(String attrName) {
        List retList = new ArrayList();
        List<Row> selectedAccounts = getSelectedAccounts();
        if (selectedAccounts == null || selectedAccounts.size() == 0) {
            return retList;
        }
        for (Row row : selectedAccounts) {
            if (row != null && row.getAttribute(attrName) != null) {
                retList.add(row.getAttribute(attrName));
            }
        }
        return retList;
    }

    /**
     * Joins the selected rows' attribute values with the delimiter and drops the last character,
     * e.g. keys 12 and 34 give "12~34~" and then "12~34"; no selection returns the empty string.
     */
    public String getAccountKeyForSelectedRows(String attrName, String delimString) {
        String retVal = "";
        List accountKeys = getSelectedAccountKeys(attrName);
        if (accountKeys == null || accountKeys.size() == 0) {
            return retVal;
        }
        for (Object accountKey : accountKeys) {
            if (accountKey != null) {
                retVal = retVal + accountKey.toString() + delimString;
            }
        }
        retVal = retVal.substring(0, retVal.length() - 1);
        return retVal;
    }

    public void launchRemoveAccounts(ActionEvent actionEvent) {
        // Application instance keys and account IDs are read as two separate passes over the same
        // selection, so their positions line up only while every selected row has both attributes.
        String selectedAppInsKeys = this.getAccountKeyForSelectedRows("appInstanceKey", DELIM_STRING);
        // An empty key string means nothing usable is selected, so no task flow is launched.
        if (selectedAppInsKeys == null || selectedAppInsKeys.length() == 0) {
            return;
        }
        String selectedAccountKeys = this.getAccountKeyForSelectedRows("accountID", DELIM_STRING);
        if (selectedAccountKeys == null || selectedAccountKeys.length() == 0) {
            return;
        }
        String isSelf = getSelfFlagValue();
        
        Map<String, Object> params = new HashMap();
        params.put("requestType", "remove_account");
        params.put("requestId", "-1");
        params.put("isSelf", isSelf);
        params.put("entityKeys", selectedAppInsKeys);
        params.put("entityInsKeys", selectedAccountKeys);
        params.put("entityType", oracle.iam.platform.utils.vo.OIMType.ApplicationInstance.toString());
        if (!isSelf.equals("true")) {
            params.put("userIds", getSelectedUserId());
        }
        this.raiseTaskFlowLaunchEvent("remove_account", "/WEB-INF/oracle/iam/ui/catalog/tfs/catalog-tf.xml#catalog-tf",
                                      FacesUtils.getBundleValue(UI_BUNDLE, "REMOVE_ACCOUNT_HEADER"), "/images/catalog.png",
                                      FacesUtils.getBundleValue(UI_BUNDLE, "REMOVE_ACCOUNT_HEADER"), "remove_account", false,
                                      params);
    }

    /**
     * Treats both a missing process instance key and a value whose text is "0" (for example 0L) as
     * absent.
     */
    public boolean isProcessInstaceKeyNull() {
        boolean retVal = false;
        Object value = getAttValueFromIterator("MyAccessAccountsVO1Iterator", "procesInstanceKey");
        if (value == null || value.toString().equals("0"))
            retVal = true;
        return retVal;
    }

    /**
     * Returns true only when exactly one row is selected and checkSelectedStatus reports false for
     * both the revoked and the deleted status texts from the UI bundle; with zero or several rows
     * it returns false.
     */
    public boolean isModifyAccountsButtonDisabled() {
        // The status texts come from the UI resource bundle, so the comparison is against
        // localized display text and not a fixed code.
        boolean retVal = false;
        if (this.isSingleRowSelected() && !checkSelectedStatus(getShowAccountsTable(),
                                                                FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                          "oracle.iam.ui.myaccess.accounts.revoked.account.status.text")) && !checkSelectedStatus(getShowAccountsTable(),
                                                                                                                                                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                                                                                                                                                   "oracle.iam.ui.myaccess.accounts.deleted.account.status.text"))) {
            retVal = true;
        }
        return retVal;
    }

    /**
     * Unlike remove, enable and disable, this reads the iterator's current row and not the table
     * selection, so it always sends a single account.
     */
    public void launchModifyAccounts(ActionEvent actionEvent) {
        Object appInsKey = getAttValueFromIterator("MyAccessAccountsVO1Iterator", "appInstanceKey");
        if (appInsKey == null)
            return;
        String selectedAppInsKeys = appInsKey.toString();
        if (selectedAppInsKeys == null || selectedAppInsKeys.length() == 0) {
            return;
        }
        Object accountKey = getAttValueFromIterator("MyAccessAccountsVO1Iterator", "accountID");
        if (accountKey == null)
            return;
        String selectedAccountKeys = accountKey.toString();
        if (selectedAccountKeys == null || selectedAccountKeys.length() == 0) {
            return;
        }
        // The map built below uses the same keys as the remove, enable and disable launches,
        // differing only in requestType and the task flow id.
        String isSelf = getSelfFlagValue();
        Map<String, Object> params = new HashMap();
        params.put("requestType", "modify_account");
        params.put("requestId", "-1");
        params.put("isSelf", isSelf);
        params.put("entityKeys", selectedAppInsKeys);
        params.put("entityInsKeys", selectedAccountKeys);
        params.put("entityType", oracle.iam.platform.utils.vo.OIMType.ApplicationInstance.toString());
        if (!isSelf.equals("true")) {
            params.put("userIds", getSelectedUserId());
        }
        this.raiseTaskFlowLaunchEvent("modify_account", "/WEB-INF/oracle/iam/ui/catalog/tfs/catalog-tf.xml#catalog-tf",
                                      FacesUtils.getBundleValue(UI_BUNDLE, "MODIFY_ACCOUNT_HEADER"), "/images/catalog.png",
                                      FacesUtils.getBundleValue(UI_BUNDLE, "MODIFY_ACCOUNT_HEADER"),
                                      "modify_account", false, params);
    }

    /**
     * Defaults to "true" when the page-flow "isSelf" entry is missing or empty, so callers can
     * compare it without a null check; a present value must be a String because it is cast.
     */
    private String getSelfFlagValue() {
        String retVal = "true";
        Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String isSelfFlag = (String)pageFlowScope.get("isSelf");
        if (isSelfFlag != null && isSelfFlag.length()>0)
            retVal = isSelfFlag;
        return retVal;
    }

    /**
     * True when at least one table row is checked.
     */
    public boolean isTableRowSelected() {
        boolean retVal = false;
        int count = getSelectedRowCount(getShowAccountsTable());

        if (count > 0) {
            retVal = true;
        }
        return retVal;
    }

    /**
     * True only for exactly one checked row; zero or several give false.
     */
    public boolean isSingleRowSelected() {
        boolean retVal = false;
        int count = getSelectedRowCount(getShowAccountsTable());

        if (count == 1) {
            retVal = true;
        }
        return retVal;
    }
    /**
     * Same steps as launchRemoveAccounts with requestType "enable_account": both key strings must
     * be non-empty before any task flow opens.
     */
    public void launchEnableAccounts(ActionEvent actionEvent) {
        String selectedAppInsKeys = this.getAccountKeyForSelectedRows("appInstanceKey", DELIM_STRING);
        if (selectedAppInsKeys == null || selectedAppInsKeys.length() == 0) {
            return;
        }

        String selectedAccountKeys = this.getAccountKeyForSelectedRows("accountID", DELIM_STRING);
        if (selectedAccountKeys == null || selectedAccountKeys.length() == 0) {
            return;
        }

        String isSelf = getSelfFlagValue();
        
        Map<String, Object> params = new HashMap();
        params.put("requestType", "enable_account");
        params.put("requestId", "-1");
        params.put("isSelf", isSelf);
        params.put("entityKeys", selectedAppInsKeys);
        params.put("entityInsKeys", selectedAccountKeys);
        params.put("entityType", oracle.iam.platform.utils.vo.OIMType.ApplicationInstance.toString());
        if (!isSelf.equals("true")) {
            params.put("userIds", getSelectedUserId());
        }
        this.raiseTaskFlowLaunchEvent("enable_account", "/WEB-INF/oracle/iam/ui/catalog/tfs/catalog-tf.xml#catalog-tf",
                                      FacesUtils.getBundleValue(UI_BUNDLE, "ENABLE_ACCOUNT_HEADER"), "/images/catalog.png",
                                      FacesUtils.getBundleValue(UI_BUNDLE, "ENABLE_ACCOUNT_HEADER"), "enable_account", false,
                                      params);
    }

    /**
     * Same steps as launchRemoveAccounts with requestType "disable_account" and its own header
     * text.
     */
    public void launchDisableAccounts(ActionEvent actionEvent) {
        String selectedAppInsKeys = this.getAccountKeyForSelectedRows("appInstanceKey", DELIM_STRING);
        if (selectedAppInsKeys == null || selectedAppInsKeys.length() == 0) {
            return;
        }
        String selectedAccountKeys = this.getAccountKeyForSelectedRows("accountID", DELIM_STRING);
        if (selectedAccountKeys == null || selectedAccountKeys.length() == 0) {
            return;
        }
        String isSelf = getSelfFlagValue();
        
        Map<String, Object> params = new HashMap();
        params.put("requestType", "disable_account");
        params.put("requestId", "-1");
        params.put("isSelf", isSelf);
        params.put("entityKeys", selectedAppInsKeys);
        params.put("entityInsKeys", selectedAccountKeys);
        params.put("entityType", oracle.iam.platform.utils.vo.OIMType.ApplicationInstance.toString());
        if (!isSelf.equals("true")) {
            params.put("userIds", getSelectedUserId());
        }
        this.raiseTaskFlowLaunchEvent("disable_account", "/WEB-INF/oracle/iam/ui/catalog/tfs/catalog-tf.xml#catalog-tf",
                                      FacesUtils.getBundleValue(UI_BUNDLE, "DISABLE_ACCOUNT_HEADER"), "/images/catalog.png",
                                      FacesUtils.getBundleValue(UI_BUNDLE, "DISABLE_ACCOUNT_HEADER"), "disable_account", false,
                                      params);
    }

    public void setTotalRowCountLabel(RichOutputText totalRowCountLabel) {
        this.totalRowCountLabel = totalRowCountLabel;
    }

    public RichOutputText getTotalRowCountLabel() {
        return totalRowCountLabel;
    }

    /**
     * Makes the current iterator row the primary account through the "changeAccountType" operation
     * binding, which takes the account ID as its only parameter.
     */
    public void selectAccountToPrimary(ActionEvent actionEvent) {
    Object accountID = getAttValueFromIterator("MyAccessAccountsVO1Iterator","accountID");
    if(accountID == null) {
      return;
    }
    String selectedAccountID = accountID.toString();
    if(selectedAccountID == null || selectedAccountID.length() == 0){
      return;
    }

    Map<String,Object> params = new HashMap();
    params.put("accountID",selectedAccountID);
    Object retObj = FacesUtils.executeOperationBindingFromActionListener("changeAccountType",params);
    // The list is refreshed and the success feedback raised only when the operation reports
    // success; on failure nothing on the page changes here.
    if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj)) {
        refreshMyAccountsList(null);
        this.raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE, "SUCCESS_MESSAGE_PRIMARY_ACCOUNT"));
    }
  }

  /**
   * Returns true only with exactly one row selected when that row is null, lacks an accountType,
   * or its accountType equals the localized primary-account text; any other selection returns
   * false.
   */
  public boolean isPrimaryDisabled() {
    boolean retVal = false;

    if(isSingleRowSelected()) {
        @SuppressWarnings("unchecked")
        List<Row> rowData = getSelectedTableRow(getShowAccountsTable());
        for(Row row : rowData) {
        if(row == null || row.getAttribute("accountType") == null) {
          logger.info("Primay Disabled");
          retVal = true;
          continue;
        }
        if(row.getAttribute("accountType").equals(FacesUtils.getBundleValue(UI_BUNDLE, "oracle.iam.ui.myaccess.accounts.primary.account.status.text"))) {
          retVal = true;
        }
        }
    }
    return retVal;
  }
    /**
     * Starts true once any row is selected and turns false on the first row whose status is the
     * revoked or deleted text, or when the user check below reports a disabled user.
     */
    public boolean isRevoke() {
        boolean retVal = false;
        int count = getSelectedRowCount(getShowAccountsTable());

        if (count > 0) {
            retVal = true;
        } else {
            return retVal;
        }
        @SuppressWarnings("unchecked")
        List<Row> rowData = getSelectedTableRow(getShowAccountsTable());
        for (Row row : rowData) {
            // Rows without a status are skipped entirely, so if every selected row lacks a status
            // the user check never runs and the result stays true.
            if (row == null || row.getAttribute("accountStatus") == null)
                continue;
            if (row.getAttribute("accountStatus").equals(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "oracle.iam.ui.myaccess.accounts.revoked.account.status.text"))
                ||
                row.getAttribute("accountStatus").equals(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "oracle.iam.ui.myaccess.accounts.deleted.account.status.text"))) {
                retVal = false;
                return retVal;
            }
            String userKey = null;

            // The "userLogin" value is passed through Long, e.g. "42" stays "42", so a value that
            // is not a whole number throws NumberFormatException here.
            if (TaskFlowUtils.getPageFlowScopeParameter("userLogin") != null) {
                userKey = new Long(TaskFlowUtils.getPageFlowScopeParameter("userLogin").toString()).toString();
            }

            // With a target user, their disabled state decides; without one, a true result from
            // isCurrentUsersStatus blocks the action. The check repeats for each row with a
            // status.
            if (userKey != null && userKey.length() != 0) {
                if (isUserDisabled(userKey)) {
                    retVal = false;
                    return retVal;
                }
            } else if (isCurrentUsersStatus()) {
                retVal = false;
                return retVal;
            }
        }

        return retVal;
    }

    /**
     * Returns true only when at least one row is selected, every selected row with a status shows
     * the common bundle's "Disabled" text, and the user check does not block.
     */
    public boolean isEnable() {
        boolean retVal = false;
        int count = getSelectedRowCount(getShowAccountsTable());

        if (count > 0) {
            retVal = true;
        } else {
            return retVal;
        }
        @SuppressWarnings("unchecked")
        List<Row> rowData = getSelectedTableRow(getShowAccountsTable());
        for (Row row : rowData) {
            if (row == null || row.getAttribute("accountStatus") == null)
                continue;
            // Any status other than "Disabled", such as an enabled or revoked account, makes the
            // whole selection ineligible at once.
            if (!row.getAttribute("accountStatus").equals(FacesUtils.getBundleValue(COMMON_BUNDLE_NAME, "Disabled"))) {
                retVal = false;
                return retVal;
            }
            String userKey = null;

            if (TaskFlowUtils.getPageFlowScopeParameter("userLogin") != null) {
                userKey = new Long(TaskFlowUtils.getPageFlowScopeParameter("userLogin").toString()).toString();
            }
            if (userKey != null && userKey.length() != 0) {
                if (isUserDisabled(userKey)) {
                    retVal = false;
                    return retVal;
                }
            } else if (isCurrentUsersStatus()) {
                retVal = false;
                return retVal;
            }
        }

        return retVal;
    }
    
    /**
     * Returns true when at least one row is selected and every selected row with a status shows
     * the "Enabled" or "Provisioned" text; unlike isEnable and isRevoke it does not check the
     * user's own state.
     */
    public boolean isDisable() {
        boolean retVal = false;
        int count = getSelectedRowCount(getShowAccountsTable());

	if (count > 0) {
	    retVal = true;
	} else {
	    return retVal;
	}

	@SuppressWarnings("unchecked")
	List<Row> rowData = getSelectedTableRow(getShowAccountsTable());
	for (Row row : rowData) {
	    if(row == null || row.getAttribute("accountStatus") == null)
		continue;
	    if (!row.getAttribute("accountStatus").equals(FacesUtils.getBundleValue(COMMON_BUNDLE_NAME, "Enabled")) &&
		!row.getAttribute("accountStatus").equals(FacesUtils.getBundleValue(COMMON_BUNDLE_NAME, "Provisioned"))) {
		retVal = false;
		return retVal;
	    }
	}

        return retVal;
    }

        /**
         * Returns the first value returned for the "appInstanceKey" column of the selected table
         * row data, or null when there is none.
         */
        public String getSelectedAppInsKey() {
            Object[] appInstanceKey =
                getSelectedTableRowData(getShowAccountsTable(), new String[] { "appInstanceKey" });
            if (appInstanceKey == null || appInstanceKey.length == 0) {
                return null;
            }

            return appInstanceKey[0].toString();
        }

        /**
         * Starts true and can only turn false when exactly one row is selected; with no selection
         * or several rows the request action stays available.
         */
        public boolean isRequestAccount() {

            boolean retVal = true;
            if (isSingleRowSelected()) {
                String userKey = null;

                if (TaskFlowUtils.getPageFlowScopeParameter("userLogin") != null) {
                    userKey = new Long(TaskFlowUtils.getPageFlowScopeParameter("userLogin").toString()).toString();
                }

                // When a target user exists but is not disabled, evaluation falls through to
                // isCurrentUsersStatus, so the logged-in user's status can still block the
                // request.
                if (userKey != null && userKey.length() != 0 && isUserDisabled(userKey)) {
                    retVal = false;
                } else if (isCurrentUsersStatus()) {
                    retVal = false;
                }
            }

            return retVal;
        }

        /**
         * Calls the "isUserDisabled" operation binding with the user key; a null or non-Boolean
         * result counts as not disabled.
         */
        public boolean isUserDisabled(String userKey) {
            boolean ret = false;
            Map<String, Object> params = new HashMap();
            params.put("userKey", userKey);
            Object retVal = FacesUtils.executeOperationBindingFromActionListener("isUserDisabled",
                                                                                 params);
            if (retVal != null && retVal instanceof Boolean) {
                ret = ((Boolean)retVal).booleanValue();
            }

            return ret;
        }

        /**
         * Calls the "isCurrentUsersStatus" operation binding; a null or non-Boolean result counts
         * as true, which callers treat as blocking the action.
         */
        private boolean isCurrentUsersStatus() {
            boolean ret = true;
            Object retVal = FacesUtils.executeOperationBindingFromActionListener("isCurrentUsersStatus");
            if (retVal != null && retVal instanceof Boolean) {
                ret = ((Boolean)retVal).booleanValue();
            }

            return ret;
        }

        /**
         * Reruns the accounts query when the iterator is found, then clears the table selection
         * and queues the table and both detail regions for partial refresh.
         */
        public void refreshMyAccessAccountsList(){
            DCIteratorBinding listIter = FacesUtils.findIterator("MyAccessAccountsVO1Iterator");
            if(listIter != null){
                listIter.executeQuery();
            }
           // Resetting the selected row key after the query keeps stale selections from driving
           // the toolbar state, which is redrawn through handleCheckPartialTargets.
           refreshCheckList();
                AdfFacesContext.getCurrentInstance().addPartialTarget(getShowAccountsTable());
                AdfFacesContext.getCurrentInstance().addPartialTarget(getDetailInfoRegion());
                AdfFacesContext.getCurrentInstance().addPartialTarget(getCatalogRegion());
          }
        /**
         * Clears the table's selected row key and redraws the toolbar and menu so their enabled
         * state follows the now-empty selection.
         */
        private void refreshCheckList() {
            resetSelectedRowKey(getShowAccountsTable());
            handleCheckPartialTargets();
        }

    /**
     * Handles Partial targets for Multi select Events
     */
    public void handleCheckPartialTargets(){
         AdfFacesContext.getCurrentInstance().addPartialTarget(getToolbar());
         // The action menu may not be bound on every page, so it is only added as a partial target
         // when present; the toolbar is added unconditionally.
         if(getActionMenu()!=null){
             AdfFacesContext.getCurrentInstance().addPartialTarget(getActionMenu());
         }
    }

    public void setToolbar(RichToolbar toolbar)
    {
      this.toolbar = toolbar;
    }

    public RichToolbar getToolbar()
    {
      return toolbar;
    }

    public void setActionMenu(RichMenu actionMenu)
    {
      this.actionMenu = actionMenu;
    }

    public RichMenu getActionMenu()
    {
      return actionMenu;
    }

  /**
   * Action-listener wrapper so the refresh can be wired to a button; the event argument is
   * ignored, which lets selectAccountToPrimary pass null.
   */
  public void refreshMyAccountsList(ActionEvent actionEvent) {
        refreshMyAccessAccountsList();
  } 
      /**
   * Method to navigate to request summary page.
   * @param actionEvent
   */
  public void navigateRequestSummary(ActionEvent actionEvent) {
      Map<String, Object> params = new HashMap();
      // The page-flow "requestId" must be set before this runs, since its toString is used in the
      // tab title below.
      Object requestID = TaskFlowUtils.getPageFlowScopeParameter("requestId");
      params.put("requestId", requestID);
      params.put("callingTaskFlow", "myaccounts");
      String trackRequestDetails = FacesUtils.getBundleValue(UI_BUNDLE, "TRACK_REQUEST_DETAILS");
      String requestSummary = FacesUtils.getBundleValue(UI_BUNDLE, "REQUEST_SUMMARY");
      // The tab title is the track-request text followed directly by the request id, e.g. a label
      // "Request " and id 1001 give "Request 1001".
      this.raiseTaskFlowLaunchEvent("request-summary-tf", "/WEB-INF/oracle/iam/ui/catalog/tfs/request-summary-tf.xml#request-summary-tf",
                                    trackRequestDetails + requestID.toString(), "/images/requests.png",
                                    requestSummary, "oim_self_req_trkreq", false, params);
  }

    public void launchSelectedResourceHistory(ActionEvent actionEvent) {
    String usrKey;
    // Here "userLogin" is cast straight to Long, so unlike isRevoke and isRequestAccount a String
    // value in that entry throws ClassCastException.
    Map<String, Object> pageParameterMap = AdfFacesContext.getCurrentInstance().getPageFlowScope();
    if (pageParameterMap.get("userLogin") != null) {
        usrKey = ((Long)pageParameterMap.get("userLogin")).toString();
    } else {
        usrKey = oracle.iam.ui.platform.model.common.OIMClientFactory.getLoginUserKey().toString();
    }      
      
    // The process instance, parent key, app instance and resource name are dereferenced with
    // toString(), so a selected row that lacks any of them throws NullPointerException. Only
    // itResourceKey is cast and may stay null here, in which case the URL ends with an empty
    // IT resource key.
    String procesInstanceKey = getAttValueFromIterator("MyAccessAccountsVO1Iterator","procesInstanceKey").toString();  
    String itResourceKey = (String)getAttValueFromIterator("MyAccessAccountsVO1Iterator","itResourceKey");
    String parentKey = getAttValueFromIterator("MyAccessAccountsVO1Iterator","parentKey").toString();
    String appInstanceKey = getAttValueFromIterator("MyAccessAccountsVO1Iterator","appInstanceKey").toString();
    String resourceName = getAttValueFromIterator("MyAccessAccountsVO1Iterator","resourceName").toString();
    // appOrgName below is built by splitting on single spaces; consecutive spaces yield empty
    // pieces and so adjacent "+" signs.
    String delimiter = " ";
    String appOrgName = null;
    // Rebuilds the resource name with spaces turned into "+", e.g. "My App Org" becomes
    // "My+App+Org". The URL itself takes the resource name through URLEncoder, which also turns
    // spaces into "+".
    if (null != resourceName) {
        String[] temp = resourceName.split(delimiter);
        appOrgName = temp[0];
        for (int i = 1; i < temp.length; i++) {
            appOrgName += "+"+temp[i];
        }
    }
    
    String oim_url = getURLPath();
      
    if (procesInstanceKey != null ||  appInstanceKey != null || appOrgName != null || parentKey != null || itResourceKey!= null) {
        try {
            // The entityKey joins six parts with "::" in this order: process instance, application
            // instance, resource name, process instance again, parent key and IT resource key;
            // e.g. 7, 3, "Db App", 7, 2, 9 gives "7::3::Db+App::7::2::9".
            String url =
                oim_url +
            
                "/xlWebApp/resourceProfileProvisioningTasks.do?method=Resource%20Provisioning%20Tasks&userAction=new&userKey=" +
                URLEncoder.encode(usrKey, "UTF-8") + "&entityKey=" +
                URLEncoder.encode(procesInstanceKey, "UTF-8") + "::" + URLEncoder.encode(appInstanceKey, "UTF-8") +
                "::" +  URLEncoder.encode(resourceName, "UTF-8") + "::" + URLEncoder.encode(procesInstanceKey,"UTF-8") + "::" + URLEncoder.encode(parentKey,"UTF-8") + "::" + URLEncoder.encode(itResourceKey == null ? "" : itResourceKey,"UTF-8");
            
            String windowName = "Resource_History";
            String size = "width=800,height=580,resizable=1,scrollbars=1";
            // The URL is placed inside a single-quoted JavaScript string, so a quote in any
            // unencoded part would end the string early.
            Faces.addScript("window.open('" + url + "','" + windowName + "','" + size + "');");
        } 
        catch (UnsupportedEncodingException e) {
                throw new OIMRuntimeException(e);
        }
    }
  }
    /**
     * Uses the "providerURL" system property when set; otherwise asks the server platform for the
     * DNS-resolved address of its "t3" port, wrapping a lookup failure in OIMRuntimeException.
     */
    private String getURLPath(){
        String t3URL    = SystemUtils.getProperty("providerURL");
        if (t3URL == null) {
          try
          {
            ServerPlatformSupport platformSupport = ServerPlatformSupportFactory.getInstance();
            PortConfig           portConfig      = platformSupport.getPortConfig();
            t3URL = portConfig.getServerPort("t3").getDnsResolvedURLString();
          }
          catch (PortabilityLayerException e) {
            throw new OIMRuntimeException(e);
          }
        }
        String URL   = t3URL.replaceFirst("t3", "http");
        return URL;
    }
     
     public void setRevoke(boolean revoke) {
         this.revoke = revoke;
     }

     public void setModifyAccountsButtonDisabled(boolean modifyAccountsButtonDisabled) {
         this.modifyAccountsButtonDisabled = modifyAccountsButtonDisabled;
     }

     public void setUserDisabled(boolean userDisabled) {
         this.userDisabled = userDisabled;
    }
       /**
        * Region component redrawn by refreshMyAccessAccountsList after each refresh of the list.
        */
       public void setDetailInfoRegion(RichShowDetailItem  detailInfoRegion) {
               this.detailInfoRegion = detailInfoRegion;
       }
       public RichShowDetailItem getDetailInfoRegion() {
               return detailInfoRegion;
       }
       /**
        * Catalog region component, also queued for partial refresh whenever the accounts list is
        * reloaded.
        */
       public void setCatalogRegion(RichShowDetailItem  catalogRegion) {
               this.catalogRegion = catalogRegion;
       }
       public RichShowDetailItem getCatalogRegion() {
               return catalogRegion;
       }
}
