package oracle.iam.ui.organization.view.backing;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.NavigationHandler;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.view.backing.AttributeBean;
import oracle.iam.ui.platform.view.backing.BaseStateMB;

import org.apache.myfaces.trinidad.event.SelectionEvent;

/*
 * A bean class to manage revoke of admin roles from users
 */
public class OrgAdminRoleBean extends BaseStateMB {
    
    private static final long serialVersionUID = 1L;

    private boolean dirty = false; //identifies if there are unsaved hierarchy changes
    
    private String actionName; //name of the action calling on handle dialog event

    private boolean dirtyRevoke=false;
    private transient RichTable searchTable;
    
    private transient RichMenu actionMenu;
    private transient RichToolbar toolbar;
    private transient RichCommandToolbarButton revokeButton;


    
    public static final String SUCCESS_MESSAGE_ORG_ADMIN_ROLE_REVOKE="SUCCESS_MESSAGE_ORG_ADMIN_ROLE_REVOKE";
    public static final String SUCCESS_MESSAGE_ORG_ADMIN_ROLE_APPLY="SUCCESS_MESSAGE_ORG_ADMIN_ROLE_APPLY";
    public static final String SUCCESS_MESSAGE_ORG_ADMIN_ROLE_REVERT="SUCCESS_MESSAGE_ORG_ADMIN_ROLE_REVERT";
    private transient RichCommandMenuItem revokeMenuButton;
    
    private Map userLoginHierarchyMap = new HashMap(); //map of user and hierarchy values


    /**
     * Default constructor
     */

    public OrgAdminRoleBean() {
        // ID_FIELD and NAME_FIELD name the row attributes the base class reads as key and display
        // name; the table rows must expose "usr_key" and "userLogin".
        super();
        ID_FIELD = "usr_key";
        NAME_FIELD = "userLogin";
    }

    /**
     * method used to revoke the admin roles from the users selected in the table
     * @param actionEvent
     */
    public void revokeUsersAction(DialogEvent actionEvent) {
        //get the selected user keys from the web page.
        List<AttributeBean> userKeys = getSelectedTableData(getSearchTable());
        // A set drops duplicate keys, so each selected user is passed to the revoke operation
        // once.
        Set keyset=new HashSet();
        for (AttributeBean abean: userKeys)
        {
          keyset.add(abean.getKey());   
        }
        
        
        // roleId and roleName are read but not passed on; the revoke uses orgKey and the whole
        // roleNameSet from page flow scope.
        String roleId = (String)FacesUtils.getValueFromELExpression("#{pageFlowScope.roleId}");
        String roleName = (String)FacesUtils.getValueFromELExpression("#{pageFlowScope.roleName}");
        String orgKey = (String)FacesUtils.getValueFromELExpression("#{pageFlowScope.orgKey}");
        Set roleNameSet = (Set)FacesUtils.getValueFromELExpression("#{pageFlowScope.roleNameSet}");
        if (logger.isLoggable(ADFLogger.TRACE)) {
                logger.logp(ADFLogger.TRACE, this.getClass().toString(),
                            "deleteOrgAction", "Selected user keys" +
                            userKeys);
            }
        // With no selection the operation is never called, no feedback is raised and the dirty
        // flag keeps its value.
        if (userKeys != null && !userKeys.isEmpty()) {

                //map to store the input parameters for the task operation binding
            Map paramMap = new HashMap();
            paramMap.put("userKeys", keyset);
            paramMap.put("orgKey", orgKey);
            // The "roleName" parameter carries the set of role names, not the single roleName read
            // above.
            paramMap.put("roleName", roleNameSet);
            
            Object retObj =
                    FacesUtils.executeOperationBindingFromActionListener("revokeUserAdminRolesList",
                                                                         paramMap);
            
            // The list refresh, flag reset and success message happen only when the binding call
            // succeeded and returned Boolean true; any other result leaves the page as it was.
            if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj) &&
                (Boolean)retObj) {
                refreshOrgAdminUserList(); //refresh the user list

                setDirtyRevoke(false);
                raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                 SUCCESS_MESSAGE_ORG_ADMIN_ROLE_REVOKE));
                // The revoke controls are re-rendered so their disabled state reflects the cleared
                // selection.
                if (getRevokeButton() != null) {
                    AdfFacesContext.getCurrentInstance().addPartialTarget(getRevokeButton());
                }
                if (getRevokeMenuButton() != null) {
                    AdfFacesContext.getCurrentInstance().addPartialTarget(getRevokeMenuButton());
                }
            }
        }
    }
    /**
     * method to launch the user picker to select the users for assignment
     * of the admin role
     * @param actionEvent
     */
    public void assignAdminRoleToUser(ActionEvent actionEvent) {
        Map<String, Object> params = new HashMap<String, Object>();
        String orgKey = (String)FacesUtils.getValueFromELExpression("#{pageFlowScope.orgKey}");
        // The org key is appended so that picker events can be told apart per organization, e.g.
        // org key "42" gives "org_picker42".
        String eventDistinguisher = "org_picker" + orgKey;
        params.put("eventDistinguisher", eventDistinguisher);
        
        String title = FacesUtils.getBundleValue(UI_BUNDLE, "ADVANCED_SEARCH_USER");
                                         
        raiseTaskFlowLaunchEvent("user_picker", "/WEB-INF/oracle/iam/ui/common/tfs/user-picker-tf.xml#user-picker-tf", title,
                                 "/images/add_ena.png", null, null, true, params);
    }

    /**
     * Method to refresh the user list
     */
    public void refreshOrgAdminUserList() {
        //get the iterator binding to refresh the list of role revocation list
        DCIteratorBinding listIter =
            FacesUtils.findIterator("OrgAdminRoleUserVOIterator");
        if (listIter != null) {
            // A missing iterator is skipped quietly, but the selection reset and table repaint
            // below still run.
            listIter.executeQuery();
        }
        // The selection is cleared after the requery so stale row keys do not point at revoked
        // users.
        resetSelectedRowKey(getSearchTable()); //reset the selected user list
        AdfFacesContext.getCurrentInstance().addPartialTarget(getSearchTable());
    }

    /**
     * Refreshes the user results and check lists, partial target tags
     */
    private void refreshCheckList() {
        resetSelectedRowKey(getSearchTable());
        
        handleCheckPartialTargets();
    }
    /**
     * Handles partial targets for enable/disable functionality
     * in the user results and check lists
     */    
    public void handleCheckPartialTargets() {
        // The toolbar is added without a null check, so it must be bound before this runs; the
        // action menu is optional.
        AdfFacesContext.getCurrentInstance().addPartialTarget(getToolbar());      
        
        if (getActionMenu() != null) {
            AdfFacesContext.getCurrentInstance().addPartialTarget(getActionMenu());
        }

    }
    
    public void launchValueChangedListener(ValueChangeEvent event)
    {        
       // The user login comes from page flow scope, not from the event, so that parameter must
       // name the row being edited when the checkbox changes.
       String userLogin=(String)TaskFlowUtils.getPageFlowScopeParameter("userLogin");
        // A later change for the same login overwrites the earlier value; only the last value per
        // login is applied in doApply.
        userLoginHierarchyMap.put(userLogin,(Boolean)event.getNewValue());
        setDirty(true);
    }
    
    public void launchRevokeValueChangedListener(SelectionEvent event)
    {        
        // Any selection change marks the revoke state dirty and repaints the revoke controls whose
        // enabled state depends on the selection.
        setDirtyRevoke(true);
        if (getRevokeButton() != null) {
            AdfFacesContext.getCurrentInstance().addPartialTarget(getRevokeButton());
        }
        if (getRevokeMenuButton() != null) {
            AdfFacesContext.getCurrentInstance().addPartialTarget(getRevokeMenuButton());
        }
    }
    
    public void revertDirtyFlag()
    {
        setDirty(false);
        }
    /**
     * Sets isDirty
     * @param d boolean
     */
    public void setDirty(boolean d) {
        this.dirty = d;
    }

    /**
     * Returns true when there is any unsaved changes.
     * @return boolean
     */
    public boolean isDirty() {
        return dirty;
    }
    
    public void setDirtyRevoke(boolean d) {
        this.dirtyRevoke = d;
    }

    /**
     * Returns true when the user selection for revoke has changed.
     * @return boolean
     */
    public boolean isDirtyRevoke() {
        return dirtyRevoke;
    }
    
    
    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }
    

    /**
     * Calls the appropriate dialog action if ok
     * is chosen. Refreshes the table if no is chosen.
     * @param dialogEvent DialogEvent
     */    
    public void handleDialogAction(DialogEvent dialogEvent) {
        
       Set roleNameSet = (Set) TaskFlowUtils.getPageFlowScopeParameter("roleNameSet");
       Set roleIDSet = (Set) TaskFlowUtils.getPageFlowScopeParameter("roleIdSet");
       logger.info("Role set from Org admin role is ::");
        // Only the "ok" outcome with actionName "DELETEUSER" revokes; "no" only clears the
        // selection; other outcomes do nothing.
        if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.ok)) {
            if ("DELETEUSER".equals(actionName)) 
            {
                // A null event is passed; revokeUsersAction reads the selection from the table and
                // never uses its argument.
                revokeUsersAction(null);
            } 
        } else if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.no)) 
        {
            refreshCheckList();
        }
       
    }
    
    
    /**
     * Retrieves selected users in the search table
     * @return List of selected user data
     */
    public List getSelectedUsers() {
        // Each returned element is an Object[] whose values follow this attribute order, so index
        // 0 is the user login.
        return getSelectedTableData(getSearchTable(), null, false, false,
                                    new String[] { "userLogin",
                                                  "firstName",
                                                  "lastName"});
    }
    /**
     * Sets the bean property search table
     * @param searchTable RichTable
     */
    public void setSearchTable(RichTable searchTable) {
        this.searchTable = searchTable;
    }

    /**
     * Retrieves the bean property search table
     * @return RichTable
     */
    public RichTable getSearchTable() {
        return searchTable;
    }
    
    
    
    /**
     * Retrieves the actionName and localizes it. Used for confirm message dialog
     * @return String
     */
    public String getLocalizedActionName() {
        // With a null actionName, null is returned and no bundle lookup happens.
        String localizedActionName = actionName;
        if (localizedActionName != null) {
            localizedActionName = FacesUtils.getBundleValue(UI_BUNDLE,
                                                            "ACTION_" +
                                                            actionName);
        }
        return localizedActionName;
    }
    
    /**
     * Constructs the text for the revoke confirm dialog.
     * If one row is selected, displays the user login and the role names,
     * else a count of the selected users.
     * @return String
     */
    public String getActionWarningMessage() {
        String msg = "";
        
        // More than one row gives the count-based message; one row or none falls through to the
        // single-user branch.
        if (getSelectedRowCount() > 1) {
            
            msg =
                    MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                   "DIALOG_WARNING"),
                                         getSelectedRowCount(),
                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                   "ADMIN_ROLES_USERS_LIST_TEXT"),
                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                   "ADMIN_ROLES_REVOKE_BUTTON_TEXT").toLowerCase(),
                                                                   FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                             "ADMIN_ROLES_USERS_LIST_TEXT"));
        }
   
        else
        {
            List selectedList=getSelectedUsers();
           
            // With no selected row the message stays empty.
            if(selectedList!=null && !selectedList.isEmpty())
            {
                Object[] objArr=(Object[])selectedList.get(0);
                AttributeBean bBean = new AttributeBean();
                bBean.setKey("userLogin");
                bBean.setValue(objArr[0].toString());
                String value = bBean.getValue().toString();
                String roleName = (String)FacesUtils.getValueFromELExpression("#{pageFlowScope.roleName}");
                
                Set roleNameSet = (Set)FacesUtils.getValueFromELExpression("#{pageFlowScope.roleNameSet}");
                
                StringBuffer str=new StringBuffer();
                
                // roleNameSet is dereferenced without a null check, so it must be present in page
                // flow scope whenever one row is selected.
                Iterator iter=roleNameSet.iterator();
                
                while(iter.hasNext()){
                    str.append(iter.next());
                    str.append(" ,");
                    }
                // The check is always true because str was just created; on an empty set the
                // length is 0 and setLength(-1) would throw.
                if(str!=null)
                {
                // drop the trailing separator
                str.setLength(str.length()-1);
                }
                
                // The format arguments are, in order: the lowercased revoke verb, the role list
                // and the user login.
                msg =
                        MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                       "SINGLE_DIALOG_WARNING_REVOKE"),
                                                                       FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                                                                   "ADMIN_ROLES_REVOKE_BUTTON_TEXT").toLowerCase(),
                                                                                                                                   str.toString(),
                                             value);
            }
            
           
        }
        return msg;
    }
    
    /**
     * Selection listener method
     * @param selectionEvent
     */
    public void searchListSelect(SelectionEvent selectionEvent) {
            handleCheckPartialTargets();
      
    }

    /**
     * Retrieves number of selected rows.  
     * @return int 
     */
    public int getSelectedRowCount() {
        return getSelectedRowCount(getSearchTable());
    }

    /**
     * Sets the bean property for the action menu  
     * @param actionMenu RichMenu
     */
    public void setActionMenu(RichMenu actionMenu) {
        this.actionMenu = actionMenu;
    }
    /**
     * Retrieves the bean property action menu
     * @return RichMenu
     */
    public RichMenu getActionMenu() {
        return actionMenu;
    }
    public void setToolbar(RichToolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Retrieves the bean property for the toolbar
     * @return RichToolbar
     */
    public RichToolbar getToolbar() {
        return toolbar;
    }

    /**
     * Disables the revoke controls if no table row is selected
     * @return boolean
     */
    public boolean isRevokeDisabled() {
       
        boolean retVal = true;
        // Revoke stays disabled until at least one row is selected.
        if (getSelectedRowCount() > 0) {
            retVal = false;
        }
        return retVal;
    }
    

    /**
     * Sets revokeButton
     * @param revokeButton RichCommandToolbarButton 
     */
    public void setRevokeButton(RichCommandToolbarButton revokeButton) {
        this.revokeButton = revokeButton;
    }

    /**
     * Retrieves revokeButton
     * @return RichCommandToolbarButton 
     */
    public RichCommandToolbarButton getRevokeButton() {
        return revokeButton;
    }
    
    /**
     * Method to process the action on apply button click
     * @param actionEvent
     */
    public void doApply(ActionEvent actionEvent)
    {
       Set roleNameSet = (Set) TaskFlowUtils.getPageFlowScopeParameter("roleNameSet");
       Set roleIDSet = (Set) TaskFlowUtils.getPageFlowScopeParameter("roleIdSet");
       String orgKey=(String) TaskFlowUtils.getPageFlowScopeParameter("orgKey");
       
        // The live map is passed, not a copy, and it is not cleared after apply, so entries from
        // earlier edits stay in it.
        Map map=userLoginHierarchyMap;
       
       Map paramMap = new HashMap();
       paramMap.put("userKeysHierarchy", map);
       paramMap.put("orgKey", orgKey);
       paramMap.put("roleName", roleNameSet);
       
         // The success message and navigation follow only when the update succeeded.
         Object retObj = FacesUtils.executeOperationBindingFromActionListener("updateMembership",
                                                                        paramMap);
         if (!FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj)) {
             return;
         }
        raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE,
                                                         SUCCESS_MESSAGE_ORG_ADMIN_ROLE_APPLY));
        FacesContext context = FacesContext.getCurrentInstance();
        NavigationHandler navigation =
            context.getApplication().getNavigationHandler();
            // The dirty flag is cleared before navigating so the "Apply" outcome does not see
            // unsaved changes.
            setDirty(false);
        navigation.handleNavigation(context, null, "Apply");
        
    }
    /**
     * Method to perform the action on revert button click
     * @param actionEvent
     */
    public void doRevert(ActionEvent actionEvent)
    {
        
        // After the rollback the same "Apply" outcome is used, so revert and apply lead to the
        // same navigation target.
        FacesUtils.executeOperationBindingFromActionListener("Rollback");
        
       
        FacesContext context = FacesContext.getCurrentInstance();
        NavigationHandler navigation =
            context.getApplication().getNavigationHandler();
            setDirty(false);
        navigation.handleNavigation(context, null, "Apply");
        
    }

    /**
     * Sets revokeMenuButton
     * @param revokeMenuButton RichCommandMenuItem 
     */
    public void setRevokeMenuButton(RichCommandMenuItem revokeMenuButton) {
        this.revokeMenuButton = revokeMenuButton;
    }

    /**
     * Retrieves revokeMenuButton
     * @return RichCommandMenuItem 
     */
    public RichCommandMenuItem getRevokeMenuButton() {
        return revokeMenuButton;
    }

    public void refreshAdminRolesTable(ActionEvent actionEvent) {
        Map<String, Object> map = new HashMap<String, Object>();
        FacesUtils.executeOperationBinding("refreshAdminRoleUsers", map);        
    }

    /**
     * The map is stored as given, so launchValueChangedListener and doApply write to and read the
     * caller's map.
     */
    public void setUserLoginHierarchyMap(Map<String, Boolean> userLoginHierarchyMap) {
        this.userLoginHierarchyMap = userLoginHierarchyMap;
    }

    public Map<String, Boolean> getUserLoginHierarchyMap() {
        return userLoginHierarchyMap;
    }
}
