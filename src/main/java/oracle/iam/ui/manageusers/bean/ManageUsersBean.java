package oracle.iam.ui.manageusers.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.NavigationHandler;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.nav.RichCommandImageLink;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.QueryEvent;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlSearchBinding;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;
import oracle.iam.ui.platform.view.event.TargetSelectionEvent;
import oracle.jbo.Row;

import org.apache.myfaces.trinidad.event.SelectionEvent;

/**
 * This class controls the behavior of the manage users action tray.
 */
public class ManageUsersBean extends BaseStateMB {
    
    private static final long                  serialVersionUID                             = 1L;
    private transient RichTable                searchTable;
    private transient RichToolbar              toolbar;
    private String                             DELIM_STRING                                 = "~";
    private transient RichCommandImageLink     userDetailLockLink;
    private transient RichCommandImageLink     userDetailUnLockLink;
    public static final String                 SUCCESS_MESSAGE_USER_SEARCH_LOCK_ACNT        = "SUCCESS_MESSAGE_USER_SEARCH_LOCK_ACNT";
    public static final String                 SUCCESS_MESSAGE_USER_SEARCH_UNLOCK_ACNT        = "SUCCESS_MESSAGE_USER_SEARCH_UNLOCK_ACNT";
    private transient RichMenu actionMenu;
    private String selectedUserKey;
    /**
     * Status comparisons use these localized bundle texts, so the row status must come back in the
     * same display language for the checks to match.
     */
    String active = FacesUtils.getBundleValue(UI_BUNDLE, "SEARCH_ACTIVE_SELECTED");
    String disabled = FacesUtils.getBundleValue(UI_BUNDLE, "SEARCH_DISABLED_SELECTED");
    String deleted = FacesUtils.getBundleValue(UI_BUNDLE, "oracle.iam.ui.myaccess.accounts.deleted.account.status.text");
    
    public ManageUsersBean() {
        super();
         
        // The base class uses these fields to find the id, name and status columns of a row.
        ID_FIELD                             = "userLogin";
        NAME_FIELD                             = "firstName";
        STATUS_FIELD                        = "status";
    }
 
    /**
     * Lock the selected user.
     *
     * @param ae ActionEvent passed in by UI component invoking this method.
     */
    public void lockAccount(ActionEvent ae){
        
    
        // Logins and display names are gathered by two separate passes over the selection; rows
        // lacking one attribute are skipped in that pass only, so the two "~" lists can differ in
        // length and position.
        String userIds = getUserKeyForSelectedRows("userLogin", DELIM_STRING);
        String displayNames = getUserKeyForSelectedRows("displayName", DELIM_STRING);
        boolean isLock = true;
        
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userIds", userIds);
        params.put("isLock", isLock);
        //Setting this uid to distinguiry event in launch action of lock account tk.
        params.put("eventDistinguisher", "users_lock_account");
        params.put("usersDisplayName", displayNames);
        String title = FacesUtils.getBundleValue(UI_BUNDLE, "USER_LOCK_POP_UP_HEADER");
        if (logger.isLoggable(ADFLogger.TRACE)) {
                logger.logp(ADFLogger.TRACE, this.getClass().toString(), "lockAccount", "Selected user keys" + userIds);
        }
        raiseTaskFlowLaunchEvent(title, 
                                 "/WEB-INF/oracle/iam/ui/manageusers/tfs/users-lock-account-tf.xml#users-lock-account-tf", 
                                 title, "/images/title_warning.png", null, null, true, params);
        
    }
   
    /**
     * Setter for confrmation message on lock / unlock user action.
     * @param type
     */
    public void launchMessage(String type) {
        // Any type other than "LOCK", including lowercase, reports the unlock message; a null type
        // throws.
        if(type.equals("LOCK"))
            raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE, SUCCESS_MESSAGE_USER_SEARCH_LOCK_ACNT));
        else
            raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE, SUCCESS_MESSAGE_USER_SEARCH_UNLOCK_ACNT));
    }

    /**
     * Un Lock users link from action menu.
     * @param ae
     */
    public void unLockAccounts(ActionEvent ae){
        logger.info("Un Lock :: mange User Backing bean method");
        String userIds = getUserKeyForSelectedRows("userLogin", DELIM_STRING);
        String displayNames = getUserKeyForSelectedRows("displayName", DELIM_STRING);
        boolean isLock = false;
        
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userIds", userIds);
        params.put("isLock", isLock);
        //Setting this uid to distinguiry event in launch action of lock account tk.
        params.put("eventDistinguisher", "users_lock_account");
        params.put("usersDisplayName", displayNames);
        String title = FacesUtils.getBundleValue(UI_BUNDLE, "USER_UN_LOCK_POP_UP_HEADER");
        if (logger.isLoggable(ADFLogger.TRACE)) {
                logger.logp(ADFLogger.TRACE, this.getClass().toString(), "lockAccount", "Selected user keys" + userIds);
        }
        raiseTaskFlowLaunchEvent(title, 
                                 "/WEB-INF/oracle/iam/ui/manageusers/tfs/users-lock-account-tf.xml#users-lock-account-tf", 
                                 title, "/images/title_warning.png", null, null, true, params);
        
    }
    /**
     * Refresh the action targets when the row selection changes.
     * @param se
     */
    public void rowSelect(SelectionEvent se) {
        handleCheckPartialTargets();
    }

    /**
     * Refresh rich toolbar and main action menu to trigger action disable.
     */
    public void handleCheckPartialTargets() {
        AdfFacesContext.getCurrentInstance().addPartialTarget(getToolbar());
        // The action menu may be unbound on some pages, so it is only refreshed when present; the
        // toolbar is always refreshed.
        if (getActionMenu() != null) {
            AdfFacesContext.getCurrentInstance().addPartialTarget(getActionMenu());
        }

    }
    
    /**
     * Get the Selected user key list from users table.
     * @param attrName
     * @return
     */
    public List getSelectedUserKeys(String attrName) {
        List retList = new ArrayList();
        List<Row> selectedUsers = getSelectedUsers();
        if (selectedUsers != null && selectedUsers.size() != 0) {
            for (Row row : selectedUsers) {
                // Null rows and rows without the attribute are skipped, so the list may be shorter
                // than the selection.
                if (row != null && row.getAttribute(attrName) != null)
                    retList.add(row.getAttribute(attrName));
            }
            return retList;
        }
        return retList; // return empty list
    }

    /**
     * This method returns delimeeter separated list of selected user keys.
     * @return
     */
    public String getUserKeyForSelectedRows(String attrName, String delimString) {
        // A value already in page-flow scope under attrName wins over the table selection, so a
        // flow launched for one user keeps acting on that user whatever the table shows.
        String retVal = (String) AdfFacesContext.getCurrentInstance().getPageFlowScope().get(attrName); 
        if (retVal != null && retVal.length() > 0)
            return retVal;
        // The empty string, not null, is the result when nothing is selected, so callers test
        // length() == 0.
        retVal = "";
        List userKeys = getSelectedUserKeys(attrName);
        if (userKeys != null && userKeys.size() != 0) {
            for (Object userKey : userKeys) {
                if (userKey != null)
                    retVal += userKey.toString() + delimString;
            }
            // Drops the trailing delimiter by trimming one character, which assumes the delimiter
            // is one character long; with selected keys "a","b" the text "a~b~" becomes "a~b".
            retVal = retVal.substring(0, retVal.length() - 1);
            return retVal;
        }
        return retVal; // return empty
    }

    /**
     * Get the selected users from table
     * @return
     */
    public List getSelectedUsers() {
        return getSelectedTableRow(getSearchTable());
    }
    /**
     * This method provides the count of selected row in search table.
     * @return
     */
    public int getSelectedRowCount() {
        return getSelectedRowCount(getSearchTable());
    }
    /**
     * This method returns the boolean value of edit button
     * @return
     */
    public boolean isEditButtonDisabled() {
        boolean buttonDisabled = false;
        if (getSelectedRowCount(getSearchTable()) <= 0) {
            buttonDisabled = true;
        }
        return buttonDisabled;
    }
    /**
     * This method returns the boolean value of enable button
     * @return
     */
    public boolean isEnableButtonDisabled() {
        boolean buttonDisabled = false;
        if (getSelectedRowCount(getSearchTable()) > 0) {
            List<Row> rowData = getSelectedTableRow(getSearchTable());
            for (Row row : rowData) {
                // Enable is disabled as soon as any selected row is already active, so the action
                // applies only when no selected user is active; with no selection it is disabled
                // too.
                if (row != null && row.getAttribute("status") != null) {
                    if (row.getAttribute("status").equals(this.active)) {
                        buttonDisabled = true;
                        break;
                    }
                }

            }
        } else {
            buttonDisabled = true;
        }
        return buttonDisabled;
    }
    /**
     * This method return the boolean value if the selected action is disabled
     * @return  Boolean
     */
    public boolean isDisableButtonDisabled() {
        boolean buttonDisabled = false;
        if (getSelectedRowCount(getSearchTable()) > 0) {
            List<Row> rowData = getSelectedTableRow(getSearchTable());
            for (Row row : rowData) {
                // Mirror of the enable rule: one already-disabled row in the selection disables
                // the action.
                if (row != null && row.getAttribute("status") != null) {
                    if (row.getAttribute("status").equals(this.disabled)) {
                        buttonDisabled = true;
                        break;
                    }
                }
            }
        } else {
            buttonDisabled = true;
        }
        return buttonDisabled;
    }

    /**
     * Delete button disable when no row is selected or for deleted users.
     * @return
     */
    public boolean isDeleteButtonDisabled() {
        boolean buttonDisabled = false;
        if (getSelectedRowCount(getSearchTable()) <= 0) {
            buttonDisabled = true;
        } else {
            buttonDisabled = checkSelectedStatus(getSearchTable(), deleted);
        }
        return buttonDisabled;
    }

    /**
     * Disable Lock Action button when user is already locked.
     * @return
     */
    public boolean isLockButtonDisabled(){
        boolean buttonDisabled = false;
        if (getSelectedRowCount(getSearchTable()) > 0) {
            List<Row> rowData = getSelectedTableRow(getSearchTable());
            for (Row row : rowData) {
                // Lock state is compared as the text "1" or "0"; a value stored as a number would
                // never match and the button would stay enabled.
                if (row != null && row.getAttribute("usr_locked") != null) {
                    if (row.getAttribute("usr_locked").equals("1")) {
                        buttonDisabled = true;
                        break;
                    }
                }
            }
        } else {
            buttonDisabled = true;
        }
        return buttonDisabled;
    }
    /**
     * Disable UnLock Action button when user is already unlocked.
     * @return
     */
    public boolean isUnLockButtonDisabled(){
        boolean buttonDisabled = false;
        if (getSelectedRowCount(getSearchTable()) > 0) {
            List<Row> rowData = getSelectedTableRow(getSearchTable());
            for (Row row : rowData) {
                if (row != null && row.getAttribute("usr_locked") != null) {
                    // Unlock is disabled if any selected user is unlocked, so a mixed selection
                    // disables both lock and unlock.
                    if (row.getAttribute("usr_locked").equals("0")) {
                        buttonDisabled = true;
                    break;
                    }
                }
            }
        } else {
            buttonDisabled = true;
        }
        return buttonDisabled;
    }
    /**
     * Set Manage user search Result table.
     * @param searchTable
     */
    public void setSearchTable(RichTable searchTable) {
        this.searchTable = searchTable;
    }
    /**
     * Getter for user search result table.
     * @return
     */
    public RichTable getSearchTable() {
        return searchTable;
    }
    public void setToolbar(RichToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public RichToolbar getToolbar() {
        return toolbar;
    }

    /**
     * Navigates to User Detail taskflow
     * @param ae
     */
    public void callUserDetail(ActionEvent ae) {
        Object[] userLogin = getSelectedTableRowData(getSearchTable(), new String[] { "userLogin" });
        Object[] displayName = getSelectedTableRowData(getSearchTable(), new String[] { "displayName" });
        getSelectedTableRowData(getSearchTable(), new String[] { "firstName" });
        Object[] userKey = getSelectedTableRowData(getSearchTable(), new String[] { "usr_key" });
        Object[] accountStatus = getSelectedTableRowData(getSearchTable(), new String[] { "accountStatus" });
        
        
        String taskflowId = null;
        String title = null;
        Map<String, Object> params = null;
        // Only the key array is checked; login, display name and status are indexed at [0] on the
        // assumption that a selected row yields all of them.
        if (userKey == null || userKey.length == 0) {
            return;
        }
        params = new HashMap<String, Object>();
        params.put("userLogin", userLogin[0].toString());
        params.put("usr_key", userKey[0].toString());
        params.put("confirmMessage", false);
        //runtime received user account status     
        params.put("account_status", accountStatus[0].toString());
        // The id includes the user key, so opening the same user again targets the same task flow
        // id rather than a new one.
        taskflowId = "user_detail" + userKey[0];
        if(displayName[0] != null){
            title = FacesUtils.getBundleValue(UI_BUNDLE, "USER_DETAILS_HEADER") + displayName[0].toString();
        }
        else{
            //if display name is not set use the user login
            title = FacesUtils.getBundleValue(UI_BUNDLE, "USER_DETAILS_HEADER") + userLogin[0].toString();
        }
        raiseTaskFlowLaunchEvent(taskflowId, 
                                 "/WEB-INF/oracle/iam/ui/manageusers/tfs/user-details-tf.xml#user-details-tf", title, 
                                 "/images/user_red.png", null, null, false, params);
        return;
    }

    /**
     * This method Executes when User Click on Refresh icon in User List Page
     * @param ae
     */
    public void refreshUsersList(ActionEvent ae) {
        DCIteratorBinding listIter = FacesUtils.findIterator("UserVO1Iterator");
        // Pending changes are rolled back before the query reruns so edits left in the cache are
        // not shown as data.
        if (listIter != null) {
            FacesUtils.executeOperationBindingFromActionListener("Rollback");
            listIter.executeQuery();
        }
        // The selection is cleared after requerying, so selected keys never point at rows from the
        // old result.
        refreshCheckList();
        AdfFacesContext.getCurrentInstance().addPartialTarget(getSearchTable());
    }

    public void refreshUserAccountStatus(){
        // Details are reloaded first so the lock and unlock links redraw with the new state.
        refreshUserDetails();
        AdfFacesContext.getCurrentInstance().addPartialTarget(getUserDetailLockLink());
        AdfFacesContext.getCurrentInstance().addPartialTarget(getUserDetailUnLockLink());
    }

    /**
     * Private Method to dynamically navigate without any UI Intervention on different user - same taskflow used in different contex
     */
    private void refreshUserDetails() {
        FacesContext facesctx = FacesContext.getCurrentInstance();
        NavigationHandler navHandler =
            facesctx.getApplication().getNavigationHandler();
        // A null action with the "refreshAttributes" outcome drives navigation without a user
        // click, reloading the same flow for the shown user.
        navHandler.handleNavigation(facesctx, null, "refreshAttributes");
    }

    /**
     * Clear selected row keys and update for partial table & actionMenu Targets.
     
     */
    private void refreshCheckList() {
        resetSelectedRowKey(getSearchTable());
        handleCheckPartialTargets();
    }
    /** lock unlock user from user deatils **/
    public void lockAccountFromUserDetails(ActionEvent ae){
        // The login is read from page-flow scope here, while the unlock path reads it from the
        // binding.
        String userLogin = (String)AdfFacesContext.getCurrentInstance().getPageFlowScope().get("userLogin");
        String displayNames = (String) FacesUtils.getContextObject("#{bindings.displayName.inputValue}", String.class);
        Map<String, Object> params = new HashMap<String, Object>();
        boolean isLock = true;
        params.put("userIds", userLogin);
        params.put("usersDisplayName", displayNames);
        params.put("isLock", isLock);
        //Setting this uid to distinguiry event in launch action of lock account tk.
        params.put("eventDistinguisher", "users_lock_account1");
        String title = FacesUtils.getBundleValue(UI_BUNDLE, "USER_LOCK_POP_UP_HEADER");
        raiseTaskFlowLaunchEvent(title, 
                                 "/WEB-INF/oracle/iam/ui/manageusers/tfs/users-lock-account-tf.xml#users-lock-account-tf", 
                                 title, "/images/title_warning.png", null, null, true, params);
        
    }
    
    public void unLockAccountFromUserDetails(ActionEvent ae){
        String userLogin = (String) FacesUtils.getBindingAttributeValue("userLogin");
        Map<String, Object> params = new HashMap<String, Object>();
        String displayNames = (String) FacesUtils.getContextObject("#{bindings.displayName.inputValue}", String.class);
        boolean isLock = false;
        params.put("userIds", userLogin);
        params.put("isLock", isLock);
        //Setting this uid to distinguiry event in launch action of lock account tk.
        params.put("eventDistinguisher", "users_lock_account1");
        params.put("usersDisplayName", displayNames);
        String title = FacesUtils.getBundleValue(UI_BUNDLE, "USER_UN_LOCK_POP_UP_HEADER");
        raiseTaskFlowLaunchEvent(title, 
                                 "/WEB-INF/oracle/iam/ui/manageusers/tfs/users-lock-account-tf.xml#users-lock-account-tf", 
                                 title, "/images/title_warning.png", null, null, true, params);
        
    }


    /**
     * Method to Call Reset Password Form from User Details Page.
       * @param ae
     */
    public void callResetPassword(ActionEvent ae) {
        String userLogin = (String) FacesUtils.getBindingAttributeValue("userLogin");
        String taskflowId = null;
        String title = null;
        
        Map<String, Object> params = null;
        
            params = new HashMap<String, Object>();
            params.put("userLogin" , userLogin);
        
            title = FacesUtils.getBundleValue(UI_BUNDLE, "user-details-resetpassword.label");
        
            taskflowId = "reset_password";
            
            raiseTaskFlowLaunchEvent(taskflowId, "/WEB-INF/oracle/iam/ui/resetpassword/tfs/reset-password-tf.xml#reset-password-tf", title,
                                     "/images/passwordField.png", title, "reset_password", true, params);             
                                 
        return;
    }
    /**
     * Method to call Reset Password module involked from Action menu from
     * Search User view Page
     * @param ae
     */
    public void callSearchUserResetPassword(ActionEvent ae) {
            // The whole "~" list is passed as the login, so this relies on the button rule
            // allowing only one selection.
            String userLogin = getUserKeyForSelectedRows("userLogin", DELIM_STRING);
        String taskflowId = null;
        String title = null;
        
        Map<String, Object> params = null;
        
            params = new HashMap<String, Object>();
            params.put("userLogin" , userLogin);
        
            title = FacesUtils.getBundleValue(UI_BUNDLE, "user-details-resetpassword.label");
        
            taskflowId = "reset_password";
            
            raiseTaskFlowLaunchEvent(taskflowId, "/WEB-INF/oracle/iam/ui/resetpassword/tfs/reset-password-tf.xml#reset-password-tf", title,
                                     "/images/passwordField.png", title, "reset_password", true, params);   
        return;
    }
    /**
     * Disable Password reset when more than 1 user is checked
     * @return
     */
    public boolean isResetPasswordButtonDisabled(){
        boolean buttonDisabled = true;
        // Reset password needs exactly one row; zero or several selected disables it.
        if(getSelectedRowCount(getSearchTable()) == 1){
            buttonDisabled = false;
        }
        return buttonDisabled;
    }
    /**
     * This method navigates to a page where creating a new user takes place.
     * @param ae
     */
    public void launchCreateUser(ActionEvent ae) {
        String taskflowId = null;
     
        Map<String, Object> params = null;
        
            params = new HashMap<String, Object>();
       
        taskflowId = "create_user";

        params.put("requestType", "create_user");
        // "-1" as the request id marks a new request rather than an existing one.
        params.put("requestId", "-1");

        raiseTaskFlowLaunchEvent(taskflowId, "/WEB-INF/oracle/iam/ui/catalog/tfs/catalog-tf.xml#catalog-tf",
                FacesUtils.getBundleValue(UI_BUNDLE, "CREATE_USER_HEADER"), "/images/user_red.png",
                FacesUtils.getBundleValue(UI_BUNDLE, "CREATE_USER_HEADER"), "create_user", false, params);
        
    }
    /**
     * This method navigates to a page where the selected users are modified.
     * @param ae
     */
    public void launchEditUsers(ActionEvent ae) {
        String selectedUserKeys = getUserKeyForSelectedRows("usr_key", DELIM_STRING);
        if (selectedUserKeys == null || selectedUserKeys.length() == 0) {
            return;
        }
        // The split pattern is a literal "~" and must stay in step with DELIM_STRING; changing one
        // without the other leaves the whole text as a single key.
        String[] keys = selectedUserKeys.split("\\~");
        String taskFlowId = "modify_user";
        String dispName = "";
        String tfTitle = FacesUtils.getBundleValue(UI_BUNDLE, "MODIFY_USERS_HEADER");
      
        if (keys.length == 1) {
            if (getSearchTable() != null) {
                // The login comes from the table when it is bound and otherwise from the
                // iterator's current row, so this also works where the search table is absent.
                dispName = (String) getSelectedTableRowData(getSearchTable(), new String[]{"userLogin"})[0];
            } else {
                dispName = (String) getAttValueFromIterator("UserVO1Iterator", "userLogin");
            }
            // With one user, the key is prefixed to the task flow id, so each user opens in its
            // own tab, while a batch edit always reuses the shared "modify_user" id.
            taskFlowId = keys[0] + "_" + taskFlowId;
            tfTitle = FacesUtils.getBundleValue(UI_BUNDLE, "MODIFY_USER_HEADER") + " : " + dispName;
        }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userIds", selectedUserKeys);
            params.put("requestType", "modify_user");
            params.put("userName", dispName);
            params.put("requestId", "-1");
            raiseTaskFlowLaunchEvent(taskFlowId, "/WEB-INF/oracle/iam/ui/catalog/tfs/catalog-tf.xml#catalog-tf", tfTitle,
                                "/images/user_red.png", tfTitle, "modify_user", false, params);
        
    }
    /**
     * This method navigates to a page where the selected users are enabled.
     * @param ae
     */
    public void launchEnable(ActionEvent ae) {
        String selectedUserKeys = getUserKeyForSelectedRows("usr_key", DELIM_STRING);
        if (selectedUserKeys == null || selectedUserKeys.length() == 0) {
            return;
        }
    
        String taskFlowId = "enable_user";
      
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userIds", selectedUserKeys);
            params.put("requestType", "enable_user");
            params.put("requestId", "-1");
            raiseTaskFlowLaunchEvent(taskFlowId, "/WEB-INF/oracle/iam/ui/catalog/tfs/catalog-tf.xml#catalog-tf",
                FacesUtils.getBundleValue(UI_BUNDLE, "ENABLE_USER_HEADER"),
                                "/images/user_red.png", FacesUtils.getBundleValue(UI_BUNDLE, "ENABLE_USER_HEADER"), "enable_user", false, params);
        
    }
    /**
     * This method navigates to a page where the selected users are disabled.
     * @param ae
     */
    public void launchDisable(ActionEvent ae) {
        String selectedUserKeys = getUserKeyForSelectedRows("usr_key", DELIM_STRING);
        if (selectedUserKeys == null || selectedUserKeys.length() == 0) {
            return;
        }
      
        String taskFlowId = "disable_user";
      
          
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userIds", selectedUserKeys);
            params.put("requestType", "disable_user");
            params.put("requestId", "-1");
            raiseTaskFlowLaunchEvent(taskFlowId, "/WEB-INF/oracle/iam/ui/catalog/tfs/catalog-tf.xml#catalog-tf",
                FacesUtils.getBundleValue(UI_BUNDLE, "DISABLE_USER_HEADER"),
                                "/images/user_red.png", FacesUtils.getBundleValue(UI_BUNDLE, "DISABLE_USER_HEADER"), "disable_user", false, params);
        
    }
    /**
     * This method navigates to a page where the selected users are deleted.
     * @param ae
     */
    public void launchDelete(ActionEvent ae) {
        String selectedUserKeys = getUserKeyForSelectedRows("usr_key", DELIM_STRING);
        if (selectedUserKeys == null || selectedUserKeys.length() == 0) {
            return;
        }
       
        String taskFlowId = "delete_user";
       
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userIds", selectedUserKeys);
            params.put("requestType", "delete_user");
            params.put("requestId", "-1");
            raiseTaskFlowLaunchEvent(taskFlowId, "/WEB-INF/oracle/iam/ui/catalog/tfs/catalog-tf.xml#catalog-tf",
                FacesUtils.getBundleValue(UI_BUNDLE, "DELETE_USER_HEADER"),
                                "/images/user_red.png", FacesUtils.getBundleValue(UI_BUNDLE, "DELETE_USER_HEADER"), "delete_user", false, params);
        
    }
    /**
     * Get the user keys to redirect to modify user & details user pages.
     * @param userId
     * @return
     */
    public List convertCSVToList(String userId) {
        List users = new ArrayList();
        if (userId == null)
            userId = "";
        // A null input gives a one-element list holding the empty string, not an empty list;
        // entries are trimmed.
        String[] userIds = userId.split("\\~");
        for (int i = 0; i < userIds.length; i++) {
            users.add(userIds[i].trim());
        }
        return users;
    }
    
    /**
     * Split the delimited display names into a list.
     * @param displayNames
     * @return
     */
    public List convertDisplayNameCSVToList(String displayNames) {
        List displayNamesList = new ArrayList();
        if (displayNames == null)
        	displayNames = "";
        // Same splitting rule as the user list, so names and keys keep the same order when both
        // lists are built from one selection.
        String[] displayName = displayNames.split("\\~");
        for (int i = 0; i < displayName.length; i++) {
        	displayNamesList.add(displayName[i].trim());
        }
        return displayNamesList;
    }

    /**
     * Disable enable user button on user details
     * @return
     */
    public boolean isEditUserEnableButtonDisabled(){
        String status = (String) getAttValueFromIterator("UserVO1Iterator", "status");
        // With no status the button stays disabled, and an active user cannot be enabled again.
        return status == null ? true :  status.equals(active) ;
    }
    /**
     * Disable disable user button on user details
     * @return
     */
    public boolean isEditUserDisableButtonDisabled(){
        String status = (String) getAttValueFromIterator("UserVO1Iterator", "status");
        return status == null ? true :  status.equals(disabled) ;
    }
    /**
     * Disable delete user button on user details.
     * @return
     */
    public boolean isEditUserDeleteButtonDisabled(){
        String status = (String) getAttValueFromIterator("UserVO1Iterator", "status");
        return status == null ? true :  status.equals(deleted) ;
    }
    /**
     * This method returns boolean value wether the user either locked or unlocked on state value.
     * @return
     */
    public boolean isLockButtonDisabled_detail(){
        
      
        String status_state = (String) FacesUtils.getValueFromELExpression("#{bindings.accountStatus.inputValue}");
        logger.info("user sratus is::"+status_state);
       String loc_state= FacesUtils.getBundleValue(UI_BUNDLE,"USER_ACCOUNT_STATUS_LOCKED");
        boolean buttonDisabled;       
        // The locked text comes from the bundle; a null account status here would throw rather
        // than yield false.
        if(status_state.equals(loc_state))
            buttonDisabled= true;
        else
            buttonDisabled= false;
        return buttonDisabled;
    }
    
    /**
     * This method returns boolean value wether the user either locked or unlocked on state value.
     * @return
     */
    public boolean isUnLockButtonDisabled_detail(){
        String status_state = (String) FacesUtils.getValueFromELExpression("#{bindings.accountStatus.inputValue}");
        logger.info("user sratus is::"+status_state);
       String unLoc_state= FacesUtils.getBundleValue(UI_BUNDLE,"USER_ACCOUNT_STATUS_UN_LOCKED");
        boolean buttonDisabled;       
        // Same rule as the lock check, matched against the unlocked label.
        if(status_state.equals(unLoc_state))
            buttonDisabled= true;
        else
            buttonDisabled= false;
          return buttonDisabled;
    }
    
    public String lockUnLockAction(){
        // The value of "lockunlockString" is returned in a one-element list inside the event,
        // tagged with the caller's distinguisher so the launching page can route it.
        String lock = (String) TaskFlowUtils.getPageFlowScopeParameter("lockunlockString");
        List data = new ArrayList();
        data.add(lock);
        String distinguisher =
            (String) FacesUtils.getValueFromELExpression("#{pageFlowScope.eventDistinguisher}");
        TaskFlowUtils.raiseEvent("return",
                                     new TargetSelectionEvent(distinguisher, data));
        return "return";
    }
    /**
     * Set Button Link for lock account in user details
     * @param userDetailLockLink
     */
    public void setUserDetailLockLink(RichCommandImageLink userDetailLockLink) {
        this.userDetailLockLink = userDetailLockLink;
    }
    /**
     * Get Button link In user details for user lock

     * @return
     */
    public RichCommandImageLink getUserDetailLockLink() {
        return userDetailLockLink;
    }
    /**
     * Set Button Link for Unlock account in user details
     * @param userDetailUnLockLink
     */
    public void setUserDetailUnLockLink(RichCommandImageLink userDetailUnLockLink) {
        this.userDetailUnLockLink = userDetailUnLockLink;
    }
    /**
     * Get Button link In user details for user Unlock

     * @return
     */
    public RichCommandImageLink getUserDetailUnLockLink() {
        return userDetailUnLockLink;
    }

    public void searchQueryListener(QueryEvent queryEvent) {
        // The selection is reset and pending changes rolled back before a new search, for the same
        // reason as refresh.
        resetSelectedRowKey(getSearchTable());
        FacesUtils.executeOperationBindingFromActionListener("Rollback");
        FacesCtrlSearchBinding srchBinding =
            (FacesCtrlSearchBinding)FacesUtils.getValueFromELExpression("#{bindings.UserVOCriteriaQuery}");

        // The search only runs when the query binding resolves on the current page.
        if (srchBinding != null)
            srchBinding.processQuery(queryEvent);
    }

    public void setActionMenu(RichMenu actionMenu) {
        this.actionMenu = actionMenu;
    }

    public RichMenu getActionMenu() {
        return actionMenu;
    }
    
    public void setSelectedUserKey(String selectedUserKey) {
        this.selectedUserKey = selectedUserKey;
    }

    public String getSelectedUserKey() {
        Object[] userKey = getSelectedTableRowData(getSearchTable(), new String[] { "usr_key" });
        // The value is taken from the current table selection each time; the field set by the
        // setter is not read here.
        if(userKey != null && userKey.length != 0)
            return userKey[0].toString();
        return null;
    }

}
